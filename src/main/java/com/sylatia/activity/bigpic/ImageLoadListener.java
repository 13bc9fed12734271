/*
 * Image-loading callbacks for one ImageDetailFragment that tie the fragment's progress bar to a
 * single load. Any end of a load, whether it fails, is cancelled or completes, hides the bar
 * again.
 */
package com.sylatia.activity.bigpic;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the fragment's loading bar in onLoadingStarted and hides it in each of the other three.
 */
class ImageLoadListener implements ImageLoadingListener {

	/**
	 * The fragment's progressBar must already exist before the first callback, since every method
	 * uses it without a check.
	 */
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
