package app.OtherUtil;

/**
 * What the privacy dialog tells its owner.
 */
public interface PolicyListener {
	void onAgree();

	void onDisagree();

	void onUserAgreementClick();

	void onPrivacyPolicyClick();
}
