/*
 * Adapts the plain android.widget.Scroller to the ScrollerCompat interface by forwarding each call
 * to one wrapped instance that lives as long as this object.
 */
package com.sylatia.view.photoview;

import android.content.Context;
import android.widget.Scroller;

/**
 * 直接继承于ScrollerCompat类
 * 
 * @see Scroller
 */
class BasicScrollerCompat extends ScrollerCompat {

	private Scroller scroller; //封装Scroller对象用于后续处理

	public BasicScrollerCompat(Context context) {
		scroller = new Scroller(context);
	}
	
	// 描述请参照ScrollerCompat
	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY) {
		// overX and overY are not forwarded because Scroller.fling takes no overscroll range, so a
		// fling here stops exactly at the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}
	
	// 描述请参照ScrollerCompat
	@Override
	public void forceFinish(boolean finished) {
		scroller.forceFinished(finished);
	}
	

	// 描述请参照ScrollerCompat
	@Override
	public boolean computeScroll() {
		return scroller.computeScrollOffset();
	}

	@Override
	public int getCurrentX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrentY() {
		return scroller.getCurrY();
	}

}
