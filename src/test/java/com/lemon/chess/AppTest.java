/*
 * Checks the first-launch privacy flow end to end: the dialog shown over the menu, what agreeing
 * and refusing store and do, and the link to the user agreement.
 */
package com.lemon.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.tmgp.uuapps.chinachess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import permissiondialog.RuleActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends ChessTestBase {
	@Test
	public void firstLaunchShowsMenuAndPrivacyDialog() {
		launch();
		// A fresh launch sits at the menu with no game begun, so the new-game button stays hidden.
		assertTrue(activity.begame && activity.begamecanju && !activity.gamebegin);
		assertEquals(View.GONE, activity.findViewById(R.id.newgame).getVisibility());
		Dialog policy = latestDialog();
		assertTrue(policy.isShowing());
		assertEquals("用户协议和隐私政策概要", dialogText(policy, R.id.tv_title));
		// The dialog is not cancelable, so back cannot dismiss it without a choice.
		assertFalse(shadowOf(policy).isCancelable());
	}

	@Test
	public void agreeingStoresConsentSignsInAndIsNotAskedAgain() {
		launch();
		assertFalse(activity.IsLoginState());
		click(latestDialog(), R.id.tv_ok);
		assertTrue(prefs().getBoolean("ysxy", false));
		assertTrue(activity.IsLoginState());
		assertTrue(MMUApplication.getInstance().policyAgreed);
		// Destroying and relaunching the activity shows that the stored consent is read and the
		// dialog is not created again.
		controller.pause().stop().destroy();
		launch();
		assertNull(activity.Lemon.policyDialog);
	}

	@Test
	public void disagreeingStoresRefusalAndEnds() {
		launch();
		click(latestDialog(), R.id.tv_cancel);
		// The key must exist and be false, which separates a refusal from never having been asked.
		assertTrue(prefs().contains("ysxy"));
		assertFalse(prefs().getBoolean("ysxy", true));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void userAgreementLinkOpensDocument() {
		launch();
		TextView text = latestDialog().findViewById(R.id.tv_text);
		ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		// The first clickable span in the dialog text is expected to open the user agreement, not
		// the privacy policy.
		spans[0].onClick(text);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("privateRule", true));
		assertTrue(intent.getStringExtra("url").contains("userRules.html"));
	}
}
