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
 * Signs in at once, as a user who picked a platform would, and keeps that login until logout.
 */
public class YSDKApi {
	private static boolean signedIn;
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	public static AntiAddictListener antiAddictListener;
	public static AntiRegisterWindowCloseListener windowCloseListener;
	public static IScreenImageCapturer screenCapturer;
	public static boolean notchSupport;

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
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		windowCloseListener = listener;
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public static void setNotchSupport(boolean support) {
		notchSupport = support;
	}
}
