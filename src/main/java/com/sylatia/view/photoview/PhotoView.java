/*
 * Two matrices set the photo's placement: baseMatrix fits and centres the drawable in the view,
 * and suppMatrix holds the user's zoom and pan on top of it. Their product is rebuilt into
 * drawMatrix and handed to setImageMatrix. Every change to suppMatrix goes through applyMatrix,
 * which shifts the photo so it is centred or has no gap at an edge. Touches go to a
 * GestureDetector for taps and to the TouchDetector, which calls back onDrag, onScale and onFling.
 * A fling then moves the photo from a runnable that reposts itself while its scroller keeps
 * moving.
 */
package com.sylatia.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that fits its photo in the view; pinching zooms it (up to three times), dragging and
 * flinging move it, through the TouchDetector and ScrollerCompat of this package. The photo never
 * leaves an edge gap while it is larger than the view. A drag at a side edge goes on to the parent
 * (a ViewPager), and a single tap goes to the OnPhotoTapListener.
 */
public class PhotoView extends ImageView implements GestureListener {

	/**
	 * Limit on suppMatrix's scale, so it is counted from the fitted size: 3 means three times the
	 * fitted photo.
	 */
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused on every getDisplayRect call, so a caller that keeps the returned rect sees it change
	 * on the next call.
	 */
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array for Matrix.getValues.
	 */
	private final float[] values = new float[9];
	private final TouchDetector touchDetector;
	private final GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;
	/**
	 * The fling now running. Replacing it or setting it to null stops the old runnable, because
	 * run only continues while fling is still that runnable.
	 */
	private FlingRunnable fling;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchDetector = TouchDetector.create(context, this);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Example: a photo shown from left 100 with width 400, tapped at x 300, reports x
				// as (300 - 100) / 400 = 0.5.
				if (photoTapListener != null) {
					RectF rect = getDisplayRect();
					photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable has its own intrinsic size, so the fit is computed again and any zoom is
		// dropped.
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size, so a size change refits the photo and drops the zoom.
		resetMatrix();
	}

	/** Fits the photo in the view, centred, and drops any zoom. */
	private void resetMatrix() {
		Drawable d = getDrawable();
		// suppMatrix is still null while ImageView's constructor sets an android:src.
		if (suppMatrix == null || d == null) {
			return;
		}
		// CENTER scales evenly to fit and centres: a 2000 x 1000 drawable in a 1000 x 1000 view
		// becomes 1000 x 500 with its top at 250.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// Clearing suppMatrix drops the zoom and pan. applyMatrix then adds nothing, because the
		// fitted photo is already centred.
		suppMatrix.reset();
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		// With no drawable the rect is empty, so every later mapping yields a zero-size rect at
		// the origin.
		displayRect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		// postConcat applies suppMatrix after baseMatrix, so zoom and pan work in view coordinates
		// on the fitted photo. As a side effect, drawMatrix is left up to date for applyMatrix.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/** Centres the photo along a side where it is smaller than the view, else closes any gap at an edge. */
	private void applyMatrix() {
		// Example for one axis with a view 1000 wide: a photo 800 wide at left 50 is shifted by
		// 100 - 50 = 50, and a photo 2000 wide at left 100 is shifted by -100.
		RectF rect = getDisplayRect();
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		// The shift is added to suppMatrix, so it stays part of the zoom and pan.
		suppMatrix.postTranslate(dx, dy);
		// Rebuilds drawMatrix with the shift just added; without it, the photo would be drawn
		// where it was before the shift.
		getDisplayRect();
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each new touch tells the parent not to intercept, and stops any fling that is still
		// running.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The parent may take the touch again once a drag reaches a side edge.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (fling != null) {
				fling.scroller.forceFinish(true);
				fling = null;
			}
		}
		// The tap detector sees every event, but only the TouchDetector's answer decides whether
		// the event is consumed.
		tapDetector.onTouchEvent(event);
		return touchDetector.onTouchEvent(event);
	}

	@Override
	public void onDrag(float dx, float dy) {
		// While a pinch is in progress, finger movement is left to the scale focus and does not
		// pan.
		if (touchDetector.isScaling()) {
			return;
		}
		// The drag is applied and then corrected by applyMatrix, so a move past an edge is undone.
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		RectF rect = getDisplayRect();
		// After the correction, the left edge within a pixel of the view's left with the finger
		// moving right (or the right edge at the view's right with the finger moving left) means
		// the photo cannot move further. The parent is then allowed to take the gesture.
		if (rect.left > -1 && dx >= 1 || rect.right < getWidth() + 1 && dx <= -1) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// All scaling here is even, so the X scale stands for the whole zoom.
		suppMatrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		// The factor is clamped so the total zoom stays between 1 and MAX_SCALE: at scale 2, a
		// pinch of 2 becomes min(2, 3 / 2) = 1.5, for a total of 3.
		float factor = Math.max(1f / scale, Math.min(scaleFactor, MAX_SCALE / scale));
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// Assigning fling makes any earlier runnable stop at its next run.
		fling = new FlingRunnable((int) velocityX, (int) velocityY);
		post(fling);
	}

	/** Scrolls the zoomed photo over the range it overhangs the view, by the scroller's offsets. */
	private class FlingRunnable implements Runnable {

		/**
		 * Package-visible so onTouchEvent can stop it when a new touch begins.
		 */
		final ScrollerCompat scroller = ScrollerCompat.create(getContext());
		private int currentX;
		private int currentY;

		FlingRunnable(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			// Scroll offsets are the negated left and top edges: 0 when the photo's left edge
			// meets the view's left, and the overhang when its right edge meets the view's right.
			currentX = Math.round(-rect.left);
			currentY = Math.round(-rect.top);
			// Example: a photo 3000 wide in a view 1000 wide gives a range of 2000; at left -500
			// the fling starts at 500 and may move between 0 and 2000.
			int rangeX = Math.round(rect.width() - getWidth());
			int rangeY = Math.round(rect.height() - getHeight());
			// On an axis where the photo does not overhang, the range is 0 or less, so both bounds
			// are set to the start offset and that axis does not move.
			scroller.fling(currentX, currentY, velocityX, velocityY, rangeX > 0 ? 0 : currentX,
					rangeX > 0 ? rangeX : currentX, rangeY > 0 ? 0 : currentY, rangeY > 0 ? rangeY : currentY, 0, 0);
		}

		@Override
		public void run() {
			// Stops once a newer touch or fling has replaced this runnable, or once computeScroll
			// answers false.
			if (fling == this && scroller.computeScroll()) {
				int newX = scroller.getCurrentX();
				int newY = scroller.getCurrentY();
				// A growing offset moves the photo left or up, so the translation is the old
				// offset minus the new one.
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				applyMatrix();
				currentX = newX;
				currentY = newY;
				// Reposts about once per 60 Hz frame.
				postDelayed(this, 16);
			}
		}
	}
}
