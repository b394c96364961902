/*
 * Checks for a newer app version and offers to download it. checkForUpdate reads the XML at
 * updateUrl + updateXmlName on a worker thread, stores the text under updateInfo in preferences
 * named by packageId, then shows the result on the main thread. showResult, isUpToDate and
 * newerVersion compare the XML's versionCode with the installed one. updateUrl, updateXmlName,
 * packageId and apkName must be set before checking, because every address and the preferences
 * file are built from them.
 */
package update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import debug.DebugLog;
import download.DownloadConfig;

/**
 * Fetches the update info (a small XML with versionCode, versionName and description) from
 * updateUrl + updateXmlName, keeps it in the app's preferences (named packageId) and offers a
 * newer version, downloaded to the folder DownloadConfig.dirName under the public Download folder.
 */
public class UpdateChecker {
	public static String apkName = "";
	public String updateXmlName = "";
	public String packageId = "";
	public String updateUrl = "";
	private final Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/**
	 * True only when Android reports an active network that is connected; with no active network
	 * the info is null and the result is false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(packageId, Context.MODE_PRIVATE);
	}

	public void checkForUpdate() {
		final String address = updateUrl + updateXmlName;
		// Network I/O runs off the main thread, which Android forbids for it. A failed read is
		// only logged, so no dialog appears.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(address).openStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					final String info = out.toString("UTF-8");
					// commit writes synchronously, which is acceptable here because this runs on
					// the worker thread.
					prefs().edit().putString("updateInfo", info).commit();
					// The dialog must be built on the main thread, so the result is posted to the
					// main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showResult(info, true);
						}
					});
				} catch (IOException e) {
					DebugLog.log("UpdateChecker", "update check failed: " + e);
				}
			}
		}).start();
	}

	public String getUpdateInfo() {
		return prefs().getString("updateInfo", null);
	}

	/**
	 * Also true when nothing is stored, because a null info yields no versionCode.
	 */
	public boolean isUpToDate() {
		return newerVersion(getUpdateInfo()) == null;
	}

	public void showResult(String info, boolean online) {
		String versionName = newerVersion(info);
		if (versionName == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本：V" + versionName)
				.setMessage(field(info, "description")).setNegativeButton("关闭", null);
		// Only freshly fetched info offers the download; cached info shows just the close button.
		if (online) {
			builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateUrl + apkName));
					// Saves to Download/<dirName>/<apkName> in public external storage.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DownloadConfig.dirName + "/" + apkName);
					((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
				}
			});
		}
		builder.show();
	}

	/**
	 * The info's versionName when its versionCode is above the installed one, else null.
	 */
	private String newerVersion(String info) {
		String code = field(info, "versionCode");
		try {
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// For example, a code of " 12 " against installed 11 returns the versionName. Equal
			// codes, a missing tag or a non-number give null.
			return code != null && Integer.parseInt(code.trim()) > installed ? field(info, "versionName") : null;
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			return null;
		}
	}

	private static String field(String info, String tag) {
		// The match is non-greedy and DOTALL, so the first tag pair matches even across lines; for
		// example, <description>\n a \n</description> yields "a".
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(info == null ? "" : info);
		return m.find() ? m.group(1).trim() : null;
	}
}
