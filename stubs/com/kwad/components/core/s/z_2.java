// Stand-in for the ad SDK, which cannot be had here (see README): it shows no ad.
package com.kwad.components.core.s;

import android.view.WindowManager;

/**
 * The ad SDK's helper that sets a window's display-cutout mode.
 */
public class z_2 {
	public static void a(WindowManager.LayoutParams params, int mode) {
		params.layoutInDisplayCutoutMode = mode;
	}
}
