/*
 * Handles a tap on a detail image. The fragment's callback runs if one was set; otherwise the
 * hosting activity is finished.
 */
package com.sylatia.activity.bigpic;

import android.view.View;

import com.sylatia.view.photoview.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (fragment.callback != null) {
            fragment.callback.onTap();
        } else {
            fragment.getActivity().finish();
        }
    }
}
