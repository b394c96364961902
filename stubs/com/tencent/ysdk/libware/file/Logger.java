// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
