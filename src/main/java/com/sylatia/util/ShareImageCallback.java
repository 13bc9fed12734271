package com.sylatia.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the overload receiving a Bitmap acts. It passes the bitmap to shareImage with the scene
 * captured at construction; the other overloads do nothing.
 */
class ShareImageCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final int scene;

    ShareImageCallback(WeChatShare weChatShare, int scene) {
        this.share = weChatShare;
        this.scene = scene;
    }

    public void onLoadingStarted(String s, View view) {
    }

    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason b) {
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        share.shareImage(scene, bitmap);
    }

    public void onLoadingCancelled(String s, View view) {
    }

    final WeChatShare share;
}
