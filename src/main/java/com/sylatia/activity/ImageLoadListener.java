package com.sylatia.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;

/**
 * Shows the loading bar in the two-argument a callback and hides it in each of the other three.
 */
class ImageLoadListener implements com.a.a.b.a.e {

	final PaperImagePagerActivity activity;

	ImageLoadListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String url, View view, b failReason) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String url, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(String url, View view) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String url, View view, Bitmap bitmap) {
		activity.loadingBar.setVisibility(View.GONE);
	}
}
