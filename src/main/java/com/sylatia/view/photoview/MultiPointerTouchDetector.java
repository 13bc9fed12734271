/*
 * Extends single-pointer drag and fling detection so it follows one active finger among several.
 * It records which pointer id is active and passes that role to another finger when the active one
 * lifts. It then turns the id into an index before the superclass reads coordinates through
 * getTouchX and getTouchY.
 */
package com.sylatia.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects movement events whilst also being aware that more than 1 finger may
 * be used.
 */
//多点位触控
//说明在api5级的时候开始支持多点触摸,重写MultiPointerTouchDetector对象
@TargetApi(5)
class MultiPointerTouchDetector extends SingleTouchDetector {

  /**
   * -1 means no finger is down; it is set on ACTION_DOWN and cleared on ACTION_UP or
   * ACTION_CANCEL.
   */
  private int activePointerId = -1;
  private int activePointerIndex = 0;

  public MultiPointerTouchDetector(Context context) {
    super(context);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) { //多点位事件分发
      case MotionEvent.ACTION_DOWN: //第一个点位动作
        activePointerId = ev.getPointerId(0); //ID
        break;
	//结束
      case MotionEvent.ACTION_UP:
	//取消
      case MotionEvent.ACTION_CANCEL:
        activePointerId = -1;
        break;
	//多点情况 比如 双点开和双点缩小
      case MotionEvent.ACTION_POINTER_UP: //指针抬起
        // Ignore deprecation, ACTION_POINTER_ID_MASK and
        // ACTION_POINTER_ID_SHIFT has same value and are deprecated
        // You can have either deprecation or a compilation error to use
        // ACTION_POINTER_INDEX_MASK
	//获取index
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
	  //三目对点击位置进行获取，多点触屏的时候
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = ev.getPointerId(newPointerIndex); //看到没有，获取ID
          lastX = ev.getX(newPointerIndex);//获取位置
          lastY = ev.getY(newPointerIndex);
        }
        break;
    }
    // This must run before super.onTouchEvent, because the superclass reads coordinates through
    // getTouchX and getTouchY, which use this index.
    activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0); //重置索引
    return super.onTouchEvent(ev); //手势处理
  }

  @Override float getTouchX(MotionEvent event) {//点位触控坐标获取
    // Pre Android 5, only one pointer was allowed with the getX returning the
    // X of the primary pointer
    try {
      return event.getX(activePointerIndex);
    } catch (Exception e) {
      return event.getX();
    }
  }

  @Override float getTouchY(MotionEvent event) { //点位触控坐标获取
    // Pre Android 5, only one pointer was allowed with the getY returning the
    // Y of the primary pointer
    try {
      return event.getY(activePointerIndex);
    } catch (Exception e) {
      return event.getY();
    }
  }
}
