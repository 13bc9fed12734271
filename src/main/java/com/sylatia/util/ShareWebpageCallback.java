/*
 * Image-loader listener for web-page shares: once the thumbnail loads, it calls shareWebpage with
 * the stored scene and content. The share runs only after the asynchronous load completes; failed
 * or cancelled loads send nothing.
 */
package com.sylatia.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShareWebpageCallback implements ImageLoadingListener {
  private final ShareContent content;
  private final int scene;

  ShareWebpageCallback(WeChatShare weChatShare, int scene, ShareContent shareContent) {
    this.share = weChatShare;
    this.scene = scene;
    this.content = shareContent;
  }

  public void onLoadingStarted(String imageUri, View view) {
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    share.shareWebpage(scene, content, bitmap);
  }

  public void onLoadingCancelled(String imageUri, View view) {
  }

  final WeChatShare share;
}
