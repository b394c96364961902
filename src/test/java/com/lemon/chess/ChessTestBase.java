package com.lemon.chess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launches ChessMain as Android does and drives it as a player would: taps on MainView's menu
 * buttons and board squares, the game buttons and the dialogs' buttons.
 */
public abstract class ChessTestBase {
	protected ActivityController<ChessMain> controller;
	protected ChessMain activity;

	/** The update check's requests go to this local port, where UpdateTest runs the stand-in server. */
	static final int UPDATE_PORT = 18765;

	@Before
	public void resetApp() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + UPDATE_PORT);
		ChessMain.Mode = -1;
		YSDKApi.logout();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
	}

	/** Stores the privacy consent, as an earlier 同意 did, so the launch signs in. */
	protected void agreeBeforeLaunch() {
		prefs().edit().putBoolean("ysxy", true).commit();
	}

	protected android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ChessMain.StrPublishID, Context.MODE_PRIVATE);
	}

	protected ChessMain launch() {
		controller = Robolectric.buildActivity(ChessMain.class).setup();
		activity = controller.get();
		idle();
		activity.m_mainView.layout(0, 0, activity.m_W, activity.m_H);
		return activity;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the computer's worker thread finish and its result reach the main thread. */
	protected void waitForComputer() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
			Thread.sleep(20);
		} while ((activity.m_mainView.computing || activity.m_State == 1) && System.currentTimeMillis() < end);
		idle();
	}

	/** Draws a frame, as the screen does before the player taps what it shows. */
	protected void frame() {
		MainView view = activity.m_mainView;
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(activity.m_W, activity.m_H,
				android.graphics.Bitmap.Config.ARGB_8888)));
	}

	protected void tap(float x, float y) {
		MainView view = activity.m_mainView;
		frame();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps the centre of a menu button, its rectangle as MainView computes it. */
	protected void tapMenu(float ratioY) {
		MainView v = activity.m_mainView;
		v.frameHeight = v.scrollBitmap.getHeight();
		Rect r = new Rect((int) (v.screenWidth * v.buttonRatioX), (int) (v.frameHeight * ratioY),
				v.countBitmap.getWidth() + (int) (v.screenWidth * v.buttonRatioX),
				v.countBitmap.getHeight() + (int) (v.frameHeight * ratioY));
		tap(r.centerX(), r.centerY());
	}

	protected void tapStart() {
		tapMenu(activity.m_mainView.startRatioY);
	}

	/** Taps a board square: col 0-8, row 0-9 with row 0 at black's back rank. */
	protected void tapSquare(int col, int row) {
		MainView v = activity.m_mainView;
		tap(v.boardX + v.cellSize / 4 + col * v.cellSize + v.cellSize / 2,
				v.boardY + v.cellSize / 4 + row * v.cellSize + v.cellSize / 2);
	}

	/** Red plays a move by two taps and the computer answers. */
	protected void playRed(int fromCol, int fromRow, int toCol, int toRow) throws InterruptedException {
		tapSquare(fromCol, fromRow);
		tapSquare(toCol, toRow);
		waitForComputer();
	}

	/** A square in the engine's padded form. */
	protected static short sq(int col, int row) {
		return (short) ((row + 3) * 16 + col + 3);
	}

	/** Sets a position as ChessMain does: SetFenData, LoadtFenData, StartNewPlay. */
	protected void position(String fen) {
		activity.SetFenData(fen.getBytes());
		activity.LoadtFenData();
		activity.StartNewPlay();
	}

	protected byte[] board() {
		byte[] cells = new byte[90];
		activity.ReadBoardData(cells);
		return cells;
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected void click(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		v.performClick();
		idle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
