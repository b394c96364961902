// Stand-in for the ad SDK, which cannot be had here (see README): it shows no ad.
package ads;

import android.app.Activity;
import android.os.Handler;

/**
 * showAds shows nothing; removeAds stands for a watched reward video.
 */
public class AdManager {
	public int interval;
	private final AdProject project;
	private final Handler handler;

	private AdManager(AdProject project, Handler handler) {
		this.project = project;
		this.handler = handler;
	}

	public static AdManager create(Activity activity, String appId, String positionId, AdProject project, Handler handler) {
		return new AdManager(project, handler);
	}

	public void showAds() {
	}

	public void removeAds() {
		project.removeForToday();
		handler.sendEmptyMessage(1);
	}
}
