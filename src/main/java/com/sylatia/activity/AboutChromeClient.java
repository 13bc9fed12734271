/*
 * Gives AboutActivity's web view a Chrome client that keeps the activity and ignores all load
 * progress updates.
 */
package com.sylatia.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutChromeClient extends WebChromeClient {

	final AboutActivity activity;

	AboutChromeClient(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
