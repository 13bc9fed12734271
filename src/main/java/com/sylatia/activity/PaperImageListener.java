/*
 * Resizes a view once its image has loaded, so the view keeps the bitmap's aspect ratio at its
 * current width; the started, failed and cancelled callbacks do nothing.
 */
package com.sylatia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PaperImageListener implements ImageLoadingListener {
   final PaperActivity activity;

   PaperImageListener(PaperActivity activity) {
      this.activity = activity;
   }

   public void onLoadingStarted(String imageUri, View view) {
   }

   // scales the view's height to keep the bitmap's aspect ratio at the view's width
   public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
      int viewWidth = view.getWidth();
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      // The multiply and divide are integer arithmetic, so the quotient is already truncated
      // before Math.round: a 1000-wide view with a 300x200 bitmap gives 200000 / 300 = 666.
      int height = Math.round(viewWidth * bitmapHeight / bitmapWidth);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.height = height;
      view.setLayoutParams(layoutParams);
   }

   public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
   }

   public void onLoadingCancelled(String imageUri, View view) {
   }
}
