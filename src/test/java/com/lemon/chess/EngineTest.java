/*
 * Drives the native chess engine directly through the activity: move legality for each piece rule,
 * the result codes of moves, undo of a move pair, saving and restoring the move record, and an
 * opening book reply. Positions are set in FEN with row 0 at black's back rank. Squares go through
 * sq, so sq(4, 7) = (7 + 3) * 16 + 4 + 3 = 167.
 */
package com.lemon.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The native engine, through ChessMain's natives on the launched activity, as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends ChessTestBase {
	/**
	 * The standard opening position with red to move.
	 */
	static final String START = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";

	private void open() {
		agreeBeforeLaunch();
		launch();
	}

	@Test
	public void tappedMoveGetsComputerReply() throws Exception {
		open();
		tapStart();
		assertEquals(1, ChessMain.Mode);
		byte[] before = board();
		tapSquare(7, 7);
		tapSquare(4, 7);
		byte[] afterRed = board();
		// Cells are read row by row, nine per row, so (4, 7) is cell 4 + 7 * 9 = 67, where the
		// piece tapped at (7, 7) now stands.
		assertEquals(0x1A, afterRed[4 + 7 * 9] & 0xff);
		waitForComputer();
		byte[] afterBlack = board();
		assertFalse(Arrays.equals(before, afterRed));
		assertFalse(Arrays.equals(afterRed, afterBlack));
		assertNotNull(activity.m_viewByte);
		// The computer's move text is GB2312 Chinese notation: a piece, a file digit, a direction
		// and a digit.
		assertTrue(new String(activity.m_viewByte, "GB2312").matches("(将|士|象|马|车|炮|卒)[1-9](进|退|平)[1-9]"));
		assertEquals(0, activity.m_State);
	}

	private void legal(String fen, boolean expected, int fc, int fr, int tc, int tr) {
		position(fen);
		// The failure message names the position and the four coordinates, for example 1927 for
		// (1, 9) to (2, 7).
		assertEquals(fen + " " + fc + fr + tc + tr, expected, activity.LegalMove(sq(fc, fr), sq(tc, tr)));
	}

	@Test
	public void movesFollowEachPiecesRule() {
		open();
		// horse: the leg
		legal(START, true, 1, 9, 2, 7);
		legal("3k5/9/9/9/9/9/9/9/1P7/1N2K4 w", false, 1, 9, 2, 7);
		legal("3k5/9/9/9/9/9/9/9/1P7/1N2K4 w", true, 1, 9, 3, 8);
		// elephant: the eye and the river
		legal(START, true, 2, 9, 4, 7);
		legal("3k5/9/9/9/9/9/9/9/3P5/2B1K4 w", false, 2, 9, 4, 7);
		legal("3k5/9/9/9/9/2B6/9/9/9/4K4 w", false, 2, 5, 4, 3);
		// cannon: a capture needs exactly one screen
		legal(START, true, 1, 7, 1, 0);
		legal(START, false, 1, 7, 1, 2);
		legal(START, true, 1, 7, 4, 7);
		// kings never face on an open file
		legal("4k4/9/9/9/9/9/9/9/9/3K5 w", false, 3, 9, 4, 9);
		legal("4k4/9/9/9/9/9/9/9/9/3K5 w", true, 3, 9, 3, 8);
		// a pinned rook may not leave the file, but may take the pinner
		legal("4k4/9/9/9/9/9/9/4r4/4R4/4K4 w", false, 4, 8, 3, 8);
		legal("4k4/9/9/9/9/9/9/4r4/4R4/4K4 w", true, 4, 8, 4, 7);
		// pawn: sideways only past the river, never back
		legal(START, false, 0, 6, 1, 6);
		legal(START, true, 0, 6, 0, 5);
		legal("3k5/9/9/9/2P6/9/9/9/9/4K4 w", true, 2, 4, 3, 4);
		legal("3k5/9/9/9/2P6/9/9/9/9/4K4 w", false, 2, 4, 2, 5);
	}

	@Test
	public void movesReportMateCaptureAndQuietMove() {
		open();
		position("3k5/7R1/9/9/9/9/9/9/9/4K3R w");
		// Code 6 is what these tests expect for a mating move by either side. The cannon taking
		// the knight from the start gives 9, and the plain pawn step gives 10.
		assertEquals(6, activity.UserMakeMove(sq(8, 9), sq(8, 0)));
		position("3k4r/9/9/9/9/9/9/9/7r1/5K3 b");
		assertEquals(6, activity.ComputerMove(sq(8, 0), sq(8, 9)));
		position(START);
		assertEquals(9, activity.UserMakeMove(sq(1, 7), sq(1, 0)));
		assertEquals(10, activity.ComputerMove(sq(0, 3), sq(0, 4)));
	}

	@Test
	public void undoTakesBackTheMovePair() {
		open();
		position(START);
		byte[] start = board();
		// Undo needs a full red and black pair. With no moves, or after the pair is taken back, it
		// returns false.
		assertFalse(activity.Undo());
		activity.UserMakeMove(sq(7, 7), sq(4, 7));
		activity.ComputerMove(sq(7, 0), sq(6, 2));
		assertTrue(activity.Undo());
		assertArrayEquals(start, board());
		assertFalse(activity.Undo());
	}

	@Test
	public void savedRecordRestoresTheBoard() {
		open();
		position(START);
		activity.UserMakeMove(sq(7, 7), sq(4, 7));
		activity.ComputerMove(sq(7, 0), sq(6, 2));
		activity.UserMakeMove(sq(7, 9), sq(6, 7));
		byte[] played = board();
		byte[] record = new byte[4096];
		// Copies at most record.length bytes of the move record and returns the length used.
		int len = activity.ReadMoveData(record, record.length);
		assertTrue(len >= 5);
		position(START);
		activity.SetMoveData(record, len);
		// the record ends where red is to move: red's last move is left out
		activity.UserMakeMove(sq(7, 9), sq(6, 7));
		assertArrayEquals(played, board());
	}

	@Test
	public void bookAnswersTheFirstMoveOfALine() {
		open();
		position(START);
		byte[] book = "h2e2 i9i8\n".getBytes();
		activity.InitBookData(book, book.length);
		activity.UserMakeMove(sq(7, 7), sq(4, 7));
		// ComputerThink returns 10 here, where the reply comes from the single book line loaded
		// above; ReadSteps writes that reply as i9i8.
		assertEquals(10, activity.ComputerThink(1));
		byte[] step = new byte[7];
		activity.ReadSteps(step);
		assertEquals("i9i8", new String(step).trim());
	}
}
