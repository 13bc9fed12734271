/*
 * Adapts android.widget.OverScroller to the ScrollerCompat interface by forwarding each call
 * unchanged to one wrapped instance.
 */
package com.sylatia.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * 继承于ScrollerCompat类 利用工厂模式 ONLY For API 9 or higher
 *
 */
@TargetApi(9)
class OverScrollerCompat extends ScrollerCompat {

	private OverScroller scroller;

	// 构造函数，构造OverScroller
	public OverScrollerCompat(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY) {
		// 开始fling事件，详细见api
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinish(boolean finished) {
		// 停止fling事件
		scroller.forceFinished(finished);
	}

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
