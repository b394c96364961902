// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
	public enum ShareType {
		QQ, WX
	}

	public ShareType shareType;
	public int retCode;
	public String retMsg;
	public String extInfo;
}
