package permissiondialog;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the document at the url extra; privateRule picks the title.
 */
public class RuleActivity extends Activity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getBooleanExtra("privateRule", false) ? "隐私政策" : "用户协议");
		webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
