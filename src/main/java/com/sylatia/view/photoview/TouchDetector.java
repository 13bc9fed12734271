/*
 * Picks the gesture detector that matches the platform SDK level and attaches the listener every
 * subclass reports to.
 */
package com.sylatia.view.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

//手势检测器监听
public abstract class TouchDetector {

  /**
   * Set by create after construction; subclasses call it from onTouchEvent, so it must be set
   * before events arrive.
   */
  GestureListener listener;

  public static TouchDetector create(Context context, GestureListener l) {
    TouchDetector d;
    if (Build.VERSION.SDK_INT < 5) {//API 5以下使用单点检测
      d = new SingleTouchDetector(context);
    } else if (Build.VERSION.SDK_INT < 8) {//API 8以下使用多点检测
      d = new MultiPointerTouchDetector(context);
    } else { //API 8或者更高level的时候，android.view.ScaleGestureDector类，该类提供侦测缩放手势
      d = new ScaleTouchDetector(context);
    }
    d.listener = l;
    return d;
  }
  //ScaleTouchDetector.java实现
  //SingleTouchDetector实现，返回false
  public abstract boolean isScaling();

  //SingleTouchDetector.java ,MultPointerTouchDetector.java ,ScaleTouchDetector.java实现
  public abstract boolean onTouchEvent(MotionEvent ev);
}
