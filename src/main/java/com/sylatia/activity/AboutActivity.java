/*
 * Shows a titled page with a back button and a WebView that loads the about-us address from
 * AboutUrls, and reports page start and end to StatService as the screen resumes and pauses.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.AboutUrls;
import com.sylatia.R;

public class AboutActivity extends Activity {

	private ImageView backButton;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		((TextView) this.findViewById(R.id.txt_page_title))
				.setText(R.string.about);

		this.backButton = ((ImageView) this.findViewById(R.id.img_back));
		this.backButton.setOnClickListener(new AboutCloseListener(this));

		this.webView = ((WebView) findViewById(R.id.wb_about));
		// The chrome client is set before loadUrl so it is in place for the first page load.
		this.webView.setWebChromeClient(new AboutChromeClient(this));
		this.webView.loadUrl(AboutUrls.aboutUsUrl);
	}

	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(this, "关于页"); // Statistics
	}

	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, "关于页"); // Statistics
	}
}
