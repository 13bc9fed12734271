/*
 * Hides the difference between Scroller and OverScroller behind one fling API and picks the
 * implementation from the running SDK level.
 */
package com.sylatia.view.photoview;

import android.content.Context;
import android.os.Build;

/**
 * Abstract Scroller
 * 
 * @see OverScrollerCompat
 * @see BasicScrollerCompat
 */
public abstract class ScrollerCompat {

	public static ScrollerCompat create(Context context) {

		// For example, SDK_INT 8 yields BasicScrollerCompat, and SDK_INT 9 or above yields
		// OverScrollerCompat.
		return (Build.VERSION.SDK_INT < 9) ? new BasicScrollerCompat(context) : new OverScrollerCompat(context);
	}

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
			int maxY, int overX, int overY);

	public abstract void forceFinish(boolean finished);

	/**
	 * 计算滚动位置
	 * 
	 * @return 滚动尚未结束时返回true
	 */
	public abstract boolean computeScroll();

	public abstract int getCurrentX();

	public abstract int getCurrentY();
}
