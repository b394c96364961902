/*
 * Replays every line of the endgame file through the engine. The FEN before ';' is set, and the
 * moves after '|' are split into red and black steps. Each red step must be legal, no move before
 * red's last may return 6, red's last must return 6, and the file must hold exactly 51 lines.
 */
package com.lemon.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Every endgame of assets/res/FUNNY.EPD replays through the natives as the game plays it and ends
 * with red's mate.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualTest extends ChessTestBase {
	private static short square(String step, int at) {
		// Maps the half of a four-character step that starts at index at to a square; for example,
		// "h2e2" at 2 gives sq(4, 7).
		return sq(step.charAt(at) - 'a', '9' - step.charAt(at + 1));
	}

	@Test
	public void everyEndgameReplaysToMate() throws Exception {
		launch();
		BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("res/FUNNY.EPD"), "UTF-8"));
		int lines = 0;
		for (String line; (line = reader.readLine()) != null; lines++) {
			position(line.substring(0, line.indexOf(';')));
			activity.getMoveSteps(line.substring(line.indexOf('|') + 1).trim());
			for (int i = 0; i < activity.redSteps.size(); i++) {
				String red = (String) activity.redSteps.get(i);
				assertTrue(line + " " + red, activity.LegalMove(square(red, 0), square(red, 2)));
				int result = activity.UserMakeMove(square(red, 0), square(red, 2));
				if (i < activity.blackSteps.size()) {
					assertNotEquals(line, 6, result);
					String black = (String) activity.blackSteps.get(i);
					assertNotEquals(line, 6, activity.ComputerMove(square(black, 0), square(black, 2)));
				} else {
					assertEquals(line, 6, result);
				}
			}
		}
		assertEquals(51, lines);
	}
}
