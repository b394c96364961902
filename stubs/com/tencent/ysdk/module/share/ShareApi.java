// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.share;

/**
 * Keeps the registered callback; nothing is ever shared here.
 */
public class ShareApi implements IShareApi {
	private static final ShareApi instance = new ShareApi();
	public ShareCallBack callBack;

	public static IShareApi getInstance() {
		return instance;
	}

	@Override
	public void regShareCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}
}
