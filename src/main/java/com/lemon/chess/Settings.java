package com.lemon.chess;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tencent.tmgp.uuapps.chinachess.R;

/**
 * The options screen: sound, piece set, board and difficulty, kept in the default preferences.
 * ChessMain applies them when this screen returns.
 */
public class Settings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
	}
}
