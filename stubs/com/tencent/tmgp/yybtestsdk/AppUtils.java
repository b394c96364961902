// Stand-in for the YSDK demo glue that ships with the sign-in SDK (see README): only the members the app calls.
package com.tencent.tmgp.yybtestsdk;

import android.app.Activity;

public class AppUtils {
	public static void updateActivity(Activity current) {
	}
}
