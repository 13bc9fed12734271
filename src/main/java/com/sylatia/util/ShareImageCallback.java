/*
 * Image-loader listener that passes the loaded bitmap to WeChatShare.shareImage for the stored
 * scene. The share happens only after the asynchronous load completes; failed or cancelled loads
 * send nothing.
 */
package com.sylatia.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShareImageCallback implements ImageLoadingListener {
    private final int scene;

    ShareImageCallback(WeChatShare weChatShare, int scene) {
        this.share = weChatShare;
        this.scene = scene;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        share.shareImage(scene, bitmap);
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

    final WeChatShare share;
}
