/*
 * Receives the drag, pinch-scale and fling gestures that the TouchDetector subclasses recognise
 * from raw touch events.
 */
package com.sylatia.view.photoview;

//图片手势操作，拖动，缩放， 实现
public interface GestureListener {

	void onDrag(float dx, float dy);

	//通过算法计算，缩放的手势
	void onScale(float scaleFactor, float focusX, float focusY);

	void onFling(float startX, float startY, float velocityX, float velocityY);

}
