/*
 * Ties image loading to the pager's loading bar, so the bar shows only between the start of a load
 * and its end. Failure, cancel and completion all use GONE, which also frees the bar's layout
 * space.
 */
package com.sylatia.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loading bar in onLoadingStarted and hides it in each of the other three.
 */
class ImageLoadListener implements ImageLoadingListener {

	/**
	 * Only its loadingBar is used; it must exist before the first load starts, or these callbacks
	 * dereference null.
	 */
	final PaperImagePagerActivity activity;

	ImageLoadListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		activity.loadingBar.setVisibility(View.GONE);
	}
}
