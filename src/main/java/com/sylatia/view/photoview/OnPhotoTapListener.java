/*
 * Callback that PhotoView's tap detector calls with the tap's position relative to the photo's
 * current on-screen rectangle.
 */
package com.sylatia.view.photoview;

import android.view.View;

/**
 * A single tap on a PhotoView. x and y are the tap position as fractions of the displayed photo's
 * width and height (outside 0..1 when the tap falls beside the photo).
 */
public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
}
