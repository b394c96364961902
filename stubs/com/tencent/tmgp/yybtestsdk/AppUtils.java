// Stand-in for the YSDK demo glue that ships with the sign-in SDK (see README): only the members the app calls.
package com.tencent.tmgp.yybtestsdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AppUtils {
	public static WeakReference<Activity> activity;

	public static void updateActivity(Activity current) {
		activity = new WeakReference<>(current);
	}
}
