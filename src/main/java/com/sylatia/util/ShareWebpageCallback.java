package com.sylatia.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the overload receiving a Bitmap acts. It passes the bitmap as the thumbnail to
 * shareWebpage, with the scene and content captured at construction; the rest do nothing.
 */
class ShareWebpageCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  private final ShareContent content;
  private final int scene;

  ShareWebpageCallback(WeChatShare weChatShare, int scene, ShareContent shareContent) {
    this.share = weChatShare;
    this.scene = scene;
    this.content = shareContent;
  }

  public void onLoadingStarted(String s, View view) {
  }

  public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason b) {
  }

  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    share.shareWebpage(scene, content, bitmap);
  }

  public void onLoadingCancelled(String s, View view) {
  }

  final WeChatShare share;
}
