/*
 * Holds the single application object and records on the main thread whether the user accepted the
 * privacy policy: a message with what 0 posted to handler sets policyAgreed.
 */
package com.lemon.chess;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import debug.DebugLog;

/**
 * The application. Its handler hears from the privacy dialog: what 0 means the user agreed.
 */
public class MMUApplication extends Application {
	private static MMUApplication instance;
	public boolean policyAgreed = false;

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				policyAgreed = true;
				DebugLog.log("MMUApplication", "privacy policy agreed");
			}
		}
	};

	public static MMUApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until Android has created the application.
		instance = this;
	}
}
