package com.lemon.chess;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start command (README): launches ChessMain under Robolectric with the stand-ins, as Android
 * does (create, start, resume), agrees to the privacy dialog, and saves the screen to
 * target/screen-menu.png; then opens Mode 1 and saves target/screen-board.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ChessTestBase {
	@Test
	public void start() throws Exception {
		launch();
		System.out.println("ChessMain started; dialog: " + dialogText(latestDialog(), com.tencent.tmgp.uuapps.chinachess.R.id.tv_title));
		latestDialog().findViewById(com.tencent.tmgp.uuapps.chinachess.R.id.tv_ok).performClick();
		idle();
		save("target/screen-menu.png");
		tapStart();
		save("target/screen-board.png");
		System.out.println("Mode " + ChessMain.Mode + " open; screens saved under target/");
	}

	private void save(String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
