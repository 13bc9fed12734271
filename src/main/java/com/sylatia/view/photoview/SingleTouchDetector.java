/*
 * Turns one pointer's touch stream into drag and fling callbacks. ACTION_DOWN starts a velocity
 * tracker, and moves are reported as deltas only once they pass the touch slop. ACTION_UP turns
 * the tracked speed into a fling when it is fast enough. getTouchX and getTouchY are the hooks
 * subclasses override to choose which pointer is read.
 */
package com.sylatia.view.photoview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SingleTouchDetector extends TouchDetector {

  private VelocityTracker velocityTracker;
  private boolean dragging;//拖动控制
  /**
   * Last reported position; it is package-visible so the multi-pointer subclass can reset it when
   * the active finger changes.
   */
  float lastX;
  float lastY;

  final float touchSlop;
  final float minFlingVelocity;

  public SingleTouchDetector(Context context) {
    final ViewConfiguration configuration = ViewConfiguration.get(context);//获取ViewConfiguration
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();  //ViewConfiguration的最小甩动速度
    touchSlop = configuration.getScaledTouchSlop(); //最小移动距离
  }

  @Override public boolean isScaling() {
    return false;
  }

  //此处可以理解为甩动动作
  //此处可以控制图片的位移
  @Override public boolean onTouchEvent(MotionEvent event) {
    // The action is not masked, so pointer-down and pointer-up actions carry index bits, match no
    // case and are ignored here.
    switch (event.getAction()) {//根据不同的事件分发选择处理事件
      case MotionEvent.ACTION_DOWN:
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        lastX = getTouchX(event);
        lastY = getTouchY(event);
        dragging = false;
        break;

      case MotionEvent.ACTION_MOVE: {
        final float x = getTouchX(event);
        final float y = getTouchY(event);
        final float dx = x - lastX, dy = y - lastY;

        // Until the slop is crossed, lastX and lastY stay at the down point, so distance is
        // measured from there. With a slop of 8, dx 6 and dy 8 give 10 and start dragging, and the
        // flag then stays set until the next ACTION_DOWN.
        if (!dragging) {//移动后位移距离满足一定条件进行处理
          // Use Pythagoras to see if drag length is larger than touch slop 勾股定理
          dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
        }

        if (dragging) {//进行手势控制
  	  //image拖动手势处理
          listener.onDrag(dx, dy);
          lastX = x;//更新X 坐标
          lastY = y;//更新Y坐标

          if (null != velocityTracker) {
            velocityTracker.addMovement(event);
          }
        }
        break;
      }
      //triggers a fling when the user releases their finger.//当用户释放手指触发一个甩。
      case MotionEvent.ACTION_UP: //扬起情况
        if (dragging) { //如果处于拖动状态下 ，进去算法处理
          if (null != velocityTracker) {
            	//更新X，Y 
            lastX = getTouchX(event);
            lastY = getTouchY(event);

            // Compute velocity within the last 1000ms
            velocityTracker.addMovement(event);
            // Units of 1000 make the velocities pixels per second.
            velocityTracker.computeCurrentVelocity(1000);

            //用户指定甩动速度 ，封装VelocityTracker.getXVelocity
            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
            // If the velocity is greater than minVelocity, perform a fling
	    //要先判断是否大于最小速度
            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
              listener.onFling(lastX, lastY, -vX, -vY);
            }
          }
        }
        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
    }

    return true;
  }

  float getTouchX(MotionEvent event) {
    return event.getX();
  }

  float getTouchY(MotionEvent event) {
    return event.getY();
  }
}
