// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
	void onYsdkLoginUiClose(UserLoginRet ret);

	boolean onYsdkLoginFail(UserLoginRet ret);

	void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller);

	void onYsdkLoginKickOut(UserLoginRet ret);

	void onAntiAddictionLoginLimit(AntiAddictRet ret);

	void onAntiAddictionTimeLimit(AntiAddictRet ret);
}
