// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.share;

/**
 * Nothing is ever shared here, so the registered callback is never called.
 */
public class ShareApi implements IShareApi {
	private static final ShareApi instance = new ShareApi();

	public static IShareApi getInstance() {
		return instance;
	}

	@Override
	public void regShareCallBack(ShareCallBack callBack) {
	}
}
