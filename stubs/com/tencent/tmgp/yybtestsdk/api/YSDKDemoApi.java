// Stand-in for the YSDK demo glue that ships with the sign-in SDK (see README): only the members the app calls.
package com.tencent.tmgp.yybtestsdk.api;

import android.app.Activity;

import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;

import java.lang.ref.WeakReference;

public class YSDKDemoApi {
	public static IShowView sShowView;
	public static WeakReference<Activity> sActivityRef;
	public static BuglyListener sBugylyListener;
	public static UserListener sUserListener;
	public static PayListener sPayListener;
	public static AntiAddictListener sAntiAddictListener;
	public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;

	public static void userLoginSuc() {
		if (sShowView != null) {
			sShowView.hideProgressBar();
		}
	}

	public static void userLogout() {
		YSDKApi.logout();
		if (sShowView != null) {
			sShowView.renderLogout();
		}
	}
}
