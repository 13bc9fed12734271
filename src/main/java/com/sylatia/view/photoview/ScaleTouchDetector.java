/*
 * Adds pinch-to-zoom on top of multi-pointer dragging. Every event goes first to a platform
 * ScaleGestureDetector, whose scale callbacks are forwarded to the shared listener, and then to
 * the superclass for drag and fling handling.
 */
package com.sylatia.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

//api8级的时候开始
//这个类主要是为了处理缩放
//移动问题仍然使用multi处理
@TargetApi(8)
class ScaleTouchDetector extends MultiPointerTouchDetector {

  private final ScaleGestureDetector detector;
  private final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
    @Override public boolean onScale(ScaleGestureDetector detector) {
      // A NaN or infinite factor is dropped without reaching the listener, and returning false
      // tells ScaleGestureDetector the event was not consumed.
      if (Float.isNaN(detector.getScaleFactor()) || Float.isInfinite(detector.getScaleFactor())) {
        return false;
      }

      listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());

      return true;
    }

    @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
      // Returning true lets the detector go on to report onScale for this pinch.
      return true;
    }

    @Override public void onScaleEnd(ScaleGestureDetector detector) {
      // Nothing to do
    }
  };

  public ScaleTouchDetector(Context context) {
    super(context);

    detector = new ScaleGestureDetector(context, mScaleListener);
  }

  @Override public boolean isScaling() {
    return detector.isInProgress();
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    detector.onTouchEvent(ev);
    return super.onTouchEvent(ev);
  }
}
