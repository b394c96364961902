// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Signs in at once, as a user who picked a platform would, and keeps that login until logout;
 * the listeners, capturer and settings it is given are not used.
 */
public class YSDKApi {
	private static boolean signedIn;

	public static void init() {
	}

	public static void start() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void getLoginRecord(UserLoginRet ret) {
		ret.ret = signedIn ? 0 : 1;
	}

	public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
		signedIn = true;
		UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
			@Override
			public void onGameLoginSuccess() {
			}
		});
	}

	public static void logout() {
		signedIn = false;
	}

	public static void setAntiAddictLogEnable(boolean enable) {
	}

	public static void setUserListener(UserListener listener) {
	}

	public static void setBuglyListener(BuglyListener listener) {
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
	}

	public static void setNotchSupport(boolean support) {
	}
}
