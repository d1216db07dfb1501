/*
 * Shows a full-screen WebView that loads the URL carried as the launching intent's data.
 */
package ca.selvonix.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends Activity {
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getDataString());
	}
}
