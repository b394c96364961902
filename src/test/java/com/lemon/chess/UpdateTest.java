package com.lemon.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * The daily update check against the stand-in update server (stubs/update-server), reached
 * through the proxy setting at the app's own update URL.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ChessTestBase {
	private AlertDialog awaitUpdateDialog() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	@Test
	public void onlineCheckOffersTheServedVersion() throws Exception {
		Process server = new ProcessBuilder("java", "stubs/update-server/UpdateServer.java", "" + UPDATE_PORT)
				.redirectErrorStream(true).start();
		try {
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			agreeBeforeLaunch();
			launch();
			AlertDialog dialog = awaitUpdateDialog();
			assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(downloads).getRequestCount());
			assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/update/ANDPrajnaChessJD.apk"));
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void offlineShowsTheKeptInfoWithoutUpdate() throws Exception {
		String kept = new String(Files.readAllBytes(new File("stubs/update-server/up_jdprajnachess.xml").toPath()), "UTF-8");
		prefs().edit().putString("updateInfo", kept).commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		agreeBeforeLaunch();
		launch();
		AlertDialog dialog = awaitUpdateDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals("关闭", ((TextView) dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).getText().toString());
	}
}
