package com.sylatia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.a.b;
import com.a.a.b.a.e;

class PaperImageListener implements e {
   final PaperActivity activity;

   PaperImageListener(PaperActivity activity) {
      this.activity = activity;
   }

   public void a(String imageUri, View view) {
   }

   // scales the view's height to keep the bitmap's aspect ratio at the view's width
   public void a(String imageUri, View view, Bitmap bitmap) {
      int viewWidth = view.getWidth();
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      int height = Math.round(viewWidth * bitmapHeight / bitmapWidth);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // Only the height changes; the view's width is kept.
      layoutParams.height = height;
      view.setLayoutParams(layoutParams);
   }

   public void a(String imageUri, View view, b failReason) {
   }

   public void b(String imageUri, View view) {
   }
}
