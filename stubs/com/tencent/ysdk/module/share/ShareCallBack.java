// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
	void onSuccess(ShareRet ret);

	void onError(ShareRet ret);

	void onCancel(ShareRet ret);
}
