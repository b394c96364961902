// Stand-in for the ad SDK, which cannot be had here (see README): it shows no ad.
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ad state of the app: 0 ads shown, 1 removed for the day (kept in the app's preferences).
 * Reward and video mode are off unless a test turns them on.
 */
public class AdProject {
	public String message = "";
	public boolean rewardMode;
	public boolean videoMode;
	private final Context context;
	private final String prefsName;
	private int state;

	private AdProject(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}

	public static AdProject create(Context context, String prefsName) {
		return new AdProject(context, prefsName);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void init() {
		state = today().equals(prefs().getString("adsRemovedDay", "")) ? 1 : 0;
	}

	void removeForToday() {
		prefs().edit().putString("adsRemovedDay", today()).commit();
		state = 1;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isRewardMode() {
		return rewardMode;
	}

	public boolean isVideoMode() {
		return videoMode;
	}

	public int getState() {
		return state;
	}

	public String getStateText() {
		return message;
	}
}
