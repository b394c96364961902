// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/**
 * Keeps what the builder is given.
 */
public class YsdkLoginConfig {
	public enum YsdkLoginUiOrientation {
		SENSOR_LANDSCAPE
	}

	public String couponActivity;
	public boolean autoLogin, skipAntiAddiction, antiAddictionDialog, showCloseButton, showLoginFailToast;
	public Map<String, String> privacyInfo;
	public ePlatform[] platforms;
	public YsdkLoginUiOrientation orientation;

	public static class Builder {
		private final YsdkLoginConfig config = new YsdkLoginConfig();

		public Builder configCouponViewShownInActivityClassName(String name) {
			config.couponActivity = name;
			return this;
		}

		public Builder configYsdkAutoLogin(boolean value) {
			config.autoLogin = value;
			return this;
		}

		public Builder configPrivacyInfo(Map<String, String> info) {
			config.privacyInfo = info;
			return this;
		}

		public Builder configSkipYsdkAntiAddiction(boolean value) {
			config.skipAntiAddiction = value;
			return this;
		}

		public Builder configYsdkAntiAddictionDialog(boolean value) {
			config.antiAddictionDialog = value;
			return this;
		}

		public Builder configLoginPlatform(ePlatform... platforms) {
			config.platforms = platforms;
			return this;
		}

		public Builder configShowCloseButton(boolean value) {
			config.showCloseButton = value;
			return this;
		}

		public Builder configShowLoginFailToast(boolean value) {
			config.showLoginFailToast = value;
			return this;
		}

		public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
			config.orientation = orientation;
			return this;
		}

		public YsdkLoginConfig create() {
			return config;
		}
	}
}
