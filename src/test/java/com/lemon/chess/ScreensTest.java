/*
 * Opens Settings, the mode 2 position picker and the document screen the way ChessMain does, and
 * checks what each leaves behind: applied preferences, the loaded position and stored index, and
 * the shown title and url.
 */
package com.lemon.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.widget.ListView;

import com.tencent.tmgp.uuapps.chinachess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import permissiondialog.RuleActivity;

/**
 * The Settings screen, the position picker and the document screen, as ChessMain opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ChessTestBase {
	@Test
	public void settingsApplyOnReturn() {
		agreeBeforeLaunch();
		launch();
		tapStart();
		click(R.id.set);
		// Settings is started for a result; the test runs it as its own activity from the same
		// intent.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		((ListPreference) settings.findPreference("key_options_depth")).setValue("1");
		((ListPreference) settings.findPreference("key_options_panel")).setValue("5");
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		// Back gives RESULT_CANCELED, and the test expects ChessMain to reread the preferences
		// even so.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, activity.Lemon.depthIndex);
		assertEquals(5, activity.Lemon.panelIndex);
		// Depth value 1 is expected to show as 初级难度 in the score text.
		assertTrue(activity.m_mainView.getScoreText().contains("初级难度"));
	}

	@Test
	public void pickerLoadsTheChosenPosition() {
		agreeBeforeLaunch();
		launch();
		tapMenu(activity.m_mainView.canjuRatioY);
		assertEquals(2, ChessMain.Mode);
		// Cancelling the picker that the mode 2 tap opened closes it; new game then opens it
		// again, and the picked row changes the board.
		click(latestDialog(), R.id.options_cancel);
		assertFalse(latestDialog().isShowing());
		byte[] before = board();
		click(R.id.newgame);
		OptionsDialog picker = (OptionsDialog) latestDialog();
		assertTrue(picker.isShowing());
		ListView list = picker.findViewById(R.id.options_list);
		list.performItemClick(null, 7, 7);
		click(picker, R.id.options_ok);
		assertFalse(picker.isShowing());
		assertFalse(Arrays.equals(before, board()));
		// Choosing row 7 stores index 7 and makes arrtitle[7], trimmed, the current title.
		assertEquals(7, prefs().getInt("selectedFruitIndex", 0));
		assertEquals(activity.arrtitle[7].trim(), activity.titlechess);
	}

	@Test
	public void documentScreenShowsItsUrlUnderItsTitle() {
		Intent intent = new Intent().putExtra("privateRule", true).putExtra("url", "http://docs.example/private.html");
		RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
		// privateRule true picks the privacy title, and the WebView loads the url extra unchanged.
		assertEquals("隐私政策", rule.getTitle().toString());
		assertEquals("http://docs.example/private.html", shadowOf(rule.webView).getLastLoadedUrl());
	}
}
