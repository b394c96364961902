/*
 * Plays the game through its screen as a player would, using menu taps, board taps, game buttons
 * and dialog buttons, then checks boards, stored counters, saved files and shown dialogs.
 * startMode1 signs in through stored consent and starts a game. winByMate sets up a mate in one
 * and plays it. openEndgame picks an endgame from the mode 2 picker. shownDialogWith finds a
 * showing dialog by its message text.
 */
package com.lemon.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.tmgp.uuapps.chinachess.R;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * What the game offers, each from its start as a player would do it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends ChessTestBase {
	private void startMode1() {
		agreeBeforeLaunch();
		launch();
		tapStart();
	}

	private String message(Dialog dialog) {
		return dialogText(dialog, R.id.tvMessage);
	}

	/**
	 * Searches every dialog shown so far, not just the latest, because the wanted one need not be
	 * the latest; finding none fails the test.
	 */
	private Dialog shownDialogWith(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View message = dialog.findViewById(R.id.tvMessage);
			if (dialog.isShowing() && message != null && message(dialog).contains(text)) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog with " + text);
	}

	/** Red mates in one from here by (8,9) to (8,0). */
	private byte[] winByMate() {
		// The position is set directly while the game runs, so the taps that follow go through the
		// game's normal move handling.
		position("3k5/7R1/9/9/9/9/9/9/9/4K3R w");
		byte[] start = board();
		tapSquare(8, 9);
		tapSquare(8, 0);
		return start;
	}

	/** Opens Mode 2 (残局) and picks the endgame at index in the picker that opens. */
	private void openEndgame(int index) {
		agreeBeforeLaunch();
		launch();
		tapMenu(activity.m_mainView.canjuRatioY);
		OptionsDialog picker = (OptionsDialog) latestDialog();
		((android.widget.ListView) picker.findViewById(R.id.options_list)).performItemClick(null, index, index);
		click(picker, R.id.options_ok);
	}

	private int savedLength(String name) {
		return (int) new File(activity.getFilesDir(), name).length();
	}

	@Test
	public void statisticsShowStoredWins() {
		// Counters are stored before launch. WinCount3 is left unset, so its field must show 0.
		prefs().edit().putInt("WinCount1", 3).putInt("WinCount2", 5).putInt("WinCount4", 1).putInt("CanWinCount", 7).commit();
		agreeBeforeLaunch();
		launch();
		tapMenu(activity.m_mainView.countRatioY);
		Dialog stats = latestDialog();
		assertEquals("3", dialogText(stats, R.id.tx_chu));
		assertEquals("5", dialogText(stats, R.id.tx_zhong));
		assertEquals("0", dialogText(stats, R.id.tx_gao));
		assertEquals("1", dialogText(stats, R.id.tx_chao));
		assertEquals("7", dialogText(stats, R.id.tx_can));
	}

	@Test
	public void startNeedsSignIn() {
		agreeBeforeLaunch();
		launch();
		// Signing out after launch makes the first tap sign in again without starting a game; only
		// the second tap enters mode 1.
		YSDKApi.logout();
		tapStart();
		assertEquals(-1, ChessMain.Mode);
		assertTrue(activity.IsLoginState());
		tapStart();
		assertEquals(1, ChessMain.Mode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.newgame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
	}

	@Test
	public void newGameAsksWhileUnfinishedAndRestartsAtOnceWhenOver() throws Exception {
		startMode1();
		byte[] start = board();
		playRed(7, 7, 4, 7);
		byte[] played = board();
		click(R.id.newgame);
		// Cancelling keeps the played board, and confirming restores the start board.
		Dialog ask = shownDialogWith("当前局未结束，确定重新开始吗？");
		click(ask, R.id.btnCancel);
		assertArrayEquals(played, board());
		click(R.id.newgame);
		click(shownDialogWith("当前局未结束，确定重新开始吗？"), R.id.btnConfirm);
		assertArrayEquals(start, board());
		byte[] mateStart = winByMate();
		Dialog over = shownDialogWith("您太棒了，甘拜下风，再来一局？");
		assertEquals(1, prefs().getInt("WinCount2", 0));
		click(over, R.id.btnCancel);
		click(R.id.newgame);
		// Once the game is over, new game asks nothing: the latest dialog is still the win dialog,
		// and the board returns at once to the mate set-up it began from.
		assertEquals(over, latestDialog());
		assertArrayEquals(mateStart, board());
		assertEquals(0, activity.m_State);
	}

	@Test
	public void undoTakesBackAPairAndIsRefusedWhenOver() throws Exception {
		startMode1();
		byte[] start = board();
		playRed(7, 7, 4, 7);
		click(R.id.backchess);
		assertArrayEquals(start, board());
		winByMate();
		click(shownDialogWith("您太棒了"), R.id.btnCancel);
		click(R.id.backchess);
		assertEquals("已经结束，无法悔棋", message(latestDialog()));
	}

	@Test
	public void backSavesAndNextStartResumes() throws Exception {
		startMode1();
		playRed(7, 7, 4, 7);
		byte[] played = board();
		click(R.id.back);
		click(shownDialogWith("系统会存储进度"), R.id.btnConfirm);
		assertTrue(activity.begame && !activity.gamebegin);
		assertEquals(View.GONE, activity.findViewById(R.id.newgame).getVisibility());
		// The save file must hold at least five bytes, the same bound EngineTest uses for a record
		// with moves.
		assertTrue(savedLength("ChessLemonMiddle213.dat") >= 5);
		tapStart();
		Dialog resume = shownDialogWith("有未完成的对局，继续上一局吗？");
		// Before the answer, the board differs from the saved one, so the confirm is what restores
		// it.
		assertNotEquals(Arrays.toString(played), Arrays.toString(board()));
		click(resume, R.id.btnConfirm);
		assertArrayEquals(played, board());
	}

	@Test
	public void endgameFollowsTheManualToAWin() throws Exception {
		openEndgame(40);
		int index = activity.selectedFruitIndex;
		// Endgame 40's manual has three red moves and two black replies; red's third move ends the
		// game.
		assertEquals(3, activity.redSteps.size());
		for (int i = 0; i < 3; i++) {
			String red = (String) activity.redSteps.get(i);
			// A step such as h2e2 maps its letter to a column and 9 minus its digit to a row, so
			// h2 is (7, 7).
			tapSquare(red.charAt(0) - 'a', '9' - red.charAt(1));
			tapSquare(red.charAt(2) - 'a', '9' - red.charAt(3));
			if (i < 2) {
				waitForComputer();
				byte[] step = new byte[7];
				activity.ReadSteps(step);
				assertEquals(activity.blackSteps.get(i), new String(step).trim());
			}
		}
		Dialog win = latestDialog();
		assertEquals("您太棒了，甘拜下风，再来一局？", message(win));
		assertEquals(1, prefs().getInt("CanWinCount", 0));
		// Closing the win dialog with back and then tapping the board brings up the finished-game
		// dialog. Its btnxia button loads the next endgame in arrfen.
		win.onBackPressed();
		idle();
		tapSquare(4, 4);
		win = shownDialogWith("当前局已经结束，重开一局吗？");
		click(win, R.id.btnxia);
		assertEquals(index + 1, activity.selectedFruitIndex);
		byte[] next = board();
		position(activity.arrfen[index + 1].trim());
		// Setting arrfen's next entry directly must give the same board that the game loaded.
		assertArrayEquals(next, board());
	}

	@Test
	public void endgameMoveOffTheManualGetsASearchedReply() throws Exception {
		openEndgame(40);
		activity.setDepth(2, 1000);
		byte[] cells = board();
		int king = 0;
		while (cells[king] != 0x10) {
			king++;
		}
		String manual = (String) activity.redSteps.get(0);
		int col = king % 9, row = king / 9;
		// Picks a king step the engine accepts: one row up if legal, else one column left if
		// legal, else one column right. The assert makes sure this differs from the manual's first
		// move.
		int toRow = activity.LegalMove(sq(col, row), sq(col, row - 1)) ? row - 1 : row;
		int toCol = toRow == row ? (activity.LegalMove(sq(col, row), sq(col - 1, row)) ? col - 1 : col + 1) : col;
		assertFalse(manual.equals("" + (char) ('a' + col) + (9 - row) + (char) ('a' + toCol) + (9 - toRow)));
		playRed(col, row, toCol, toRow);
		assertFalse(activity.issame);
		byte[] step = new byte[7];
		activity.ReadSteps(step);
		assertTrue(new String(step).trim().matches("[a-i][0-9][a-i][0-9]"));
		// The reply's destination cell, found by the same column and row mapping, must hold a code
		// of at least 0x20.
		assertTrue(board()[step[2] - 'a' + ('9' - step[3]) * 9] >= 0x20);
	}

	@Test
	public void aboutShowsVersionRemovesAdsRevokesAndClears() {
		startMode1();
		click(R.id.exit);
		Dialog about = latestDialog();
		assertEquals("当前版本：V1.0", dialogText(about, R.id.version));
		assertEquals("广告：展示（点击免除广告）", dialogText(about, R.id.tv_title));
		click(about, R.id.tv_title);
		// Tapping the title in the about dialog grants the ad reward, so reopening the dialog
		// shows ads waived for the day.
		assertEquals("激励广告奖励达成", ShadowToast.getTextOfLatestToast());
		click(R.id.exit);
		about = latestDialog();
		assertEquals("广告状态：当日免除广告", dialogText(about, R.id.tv_title));
		click(about, R.id.chexiao);
		click(latestDialog(), R.id.btnConfirm);
		// chexiao followed by confirm stores a false consent; outlogin followed by confirm removes
		// the key and empties both save files.
		assertFalse(prefs().getBoolean("ysxy", true));
		// Writes a save file first, so the sign-out can be seen to empty it.
		activity.SavePanelToFile();
		click(R.id.exit);
		click(latestDialog(), R.id.outlogin);
		click(latestDialog(), R.id.btnConfirm);
		assertFalse(prefs().contains("ysxy"));
		assertEquals(0, savedLength("ChessLemonMiddle213.dat"));
		assertEquals(0, savedLength("ChessLemonMiddle123.dat"));
	}

	@Test
	public void backKeyExitSavesTheGame() throws Exception {
		startMode1();
		playRed(7, 7, 4, 7);
		// The back key is consumed and asks before exiting; confirming saves the game and kills
		// the process.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(shownDialogWith("确定要退出吗?"), R.id.btnConfirm);
		assertTrue(savedLength("ChessLemonMiddle213.dat") >= 5);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void videoModeAsksBeforeRemovingAds() {
		startMode1();
		activity.ggProject.videoMode = true;
		click(R.id.newgame);
		click(shownDialogWith("播放激励视频"), R.id.btnConfirm);
		assertEquals("激励广告奖励达成", ShadowToast.getTextOfLatestToast());
		// With videoMode set, new game first offers the reward video; confirming grants the reward
		// and sets state 1.
		assertEquals(1, activity.ggProject.getState());
	}

	@Test
	public void lostGameShowsDialogCountsAndSounds() throws Exception {
		startMode1();
		// The test expects red's pawn step to be answered by a black win.
		position("3k4r/9/9/9/9/9/P8/9/7r1/5K3 w");
		playRed(0, 6, 0, 5);
		assertEquals("承让承让，是否再来一局？", message(latestDialog()));
		assertEquals(1, prefs().getInt("FailCount2", 0));
		assertTrue(shadowOf(activity.Lemon.soundPool).wasResourcePlayed(R.raw.gameover));
		// m_State 2 is the state this test expects after a loss; a board tap then offers a new
		// game.
		assertEquals(2, activity.m_State);
		latestDialog().onBackPressed();
		idle();
		tapSquare(4, 4);
		shownDialogWith("当前局已经结束，重开一局吗？");
	}
}
