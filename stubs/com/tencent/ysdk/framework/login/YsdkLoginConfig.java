// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/**
 * The login UI's settings; the stand-in signs in without a UI, so none of them is used.
 */
public class YsdkLoginConfig {
	public enum YsdkLoginUiOrientation {
		SENSOR_LANDSCAPE
	}

	public static class Builder {
		public Builder configCouponViewShownInActivityClassName(String name) {
			return this;
		}

		public Builder configYsdkAutoLogin(boolean value) {
			return this;
		}

		public Builder configPrivacyInfo(Map<String, String> info) {
			return this;
		}

		public Builder configSkipYsdkAntiAddiction(boolean value) {
			return this;
		}

		public Builder configYsdkAntiAddictionDialog(boolean value) {
			return this;
		}

		public Builder configLoginPlatform(ePlatform... platforms) {
			return this;
		}

		public Builder configShowCloseButton(boolean value) {
			return this;
		}

		public Builder configShowLoginFailToast(boolean value) {
			return this;
		}

		public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
			return this;
		}

		public YsdkLoginConfig create() {
			return new YsdkLoginConfig();
		}
	}
}
