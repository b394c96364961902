/*
 * Checks the app's update check both online and offline. The online test starts UpdateServer as a
 * child JVM and waits for its ready line. It then trusts that server's key store, launches, and
 * expects a dialog naming 1.1 whose positive button queues one APK download. The offline test
 * seeds kept update info and removes the network, then expects the same version with no download
 * button.
 */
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
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The daily update check against the stand-in update server (stubs/update-server), reached over
 * HTTPS through the proxy setting at the app's own update URL.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ChessTestBase {
	/**
	 * Polls for up to 20 seconds, sleeping 50 ms and calling idle() between looks; if no dialog
	 * has appeared by then, assertNotNull fails the test.
	 */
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
		File keystore = new File("target/update-server.p12");
		// redirectErrorStream merges the child's stderr into the stream read below, so keytool
		// output from the first run does not need its own reader.
		Process server = new ProcessBuilder("java", "stubs/update-server/UpdateServer.java", "" + UPDATE_PORT, keystore.getPath())
				.redirectErrorStream(true).start();
		try {
			BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// UpdateServer prints this line only after the key store exists and the tunnel port is
			// bound, so the keystore can be loaded and the app launched safely afterwards.
			while (!output.readLine().startsWith("update server on")) {
			}
			// Builds a trust store from the server's self-signed key store (password changeit, as
			// in UpdateServer) and sets it as the default HTTPS socket factory.
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keystore)) {
				trusted.load(in, "changeit".toCharArray());
			}
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(trusted);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(null, trust.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			agreeBeforeLaunch();
			launch();
			AlertDialog dialog = awaitUpdateDialog();
			// Accepting the offered update must queue exactly one DownloadManager request, for the
			// APK on the update host.
			assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(1, shadowOf(downloads).getRequestCount());
			assertEquals("https://www.chessgames.example/update/ANDPrajnaChessJD.apk",
					shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		} finally {
			// Stopping the child and waiting for it frees the tunnel port even when an assertion
			// fails.
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void offlineShowsTheKeptInfoWithoutUpdate() throws Exception {
		// The served XML is stored as if kept from an earlier online check; commit writes it
		// before launch.
		String kept = new String(Files.readAllBytes(new File("stubs/update-server/up_jdprajnachess.xml").toPath()), "UTF-8");
		prefs().edit().putString("updateInfo", kept).commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		agreeBeforeLaunch();
		launch();
		AlertDialog dialog = awaitUpdateDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		// The kept info is still shown, but the positive button is hidden, so nothing can be
		// downloaded.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals("关闭", ((TextView) dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).getText().toString());
	}
}
