package com.sylatia.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the overload receiving a Bitmap acts. It passes the bitmap to shareImage with the scene
 * captured at construction; the other overloads do nothing.
 */
class ShareImageCallback implements com.a.a.b.a.e {
    private final int scene;

    ShareImageCallback(WeChatShare weChatShare, int scene) {
        this.share = weChatShare;
        this.scene = scene;
    }

    public void a(String s, View view) {
    }

    public void a(String s, View view, com.a.a.b.a.b b) {
    }

    public void a(String s, View view, Bitmap bitmap) {
        share.shareImage(scene, bitmap);
    }

    public void b(String s, View view) {
    }

    final WeChatShare share;
}
