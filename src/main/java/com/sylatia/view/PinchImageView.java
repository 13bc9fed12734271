/*
 * Zooms and pans an ImageView through its own image matrix, driven by a ScaleGestureDetector that
 * sees every touch. The first pinch copies the matrix the layout's scale type produced, records
 * its scale as the minimum and switches to MATRIX, so later pinches continue from the current
 * matrix. onTouchEvent tracks whether the touch has become a pinch and then keeps its events away
 * from the ordinary click handling.
 */
package com.sylatia.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that two fingers zoom (up to four times the size first shown) and move. A touch with
 * one finger stays an ordinary click or long click.
 */
public class PinchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector detector;
	private float minScale;
	private float focusX;
	private float focusY;
	private boolean pinching;

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				if (getScaleType() != ScaleType.MATRIX) {
					// Starts from the image as the layout's scale type shows it.
					matrix.set(getImageMatrix());
					matrix.getValues(values);
					// minScale is the scale the image was first shown at, and the zoom is held
					// between minScale and 4 × minScale.
					minScale = values[Matrix.MSCALE_X];
					setScaleType(ScaleType.MATRIX);
				}
				focusX = d.getFocusX();
				focusY = d.getFocusY();
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				matrix.getValues(values);
				float scale = values[Matrix.MSCALE_X];
				// The factor is clamped so the new scale stays in that range. With minScale 0.5, a
				// current scale of 1.8 and a gesture factor of 1.5, the upper bound 4 × 0.5 / 1.8
				// ≈ 1.11 limits the factor to 1.11, giving a scale of 2.0.
				float factor = Math.max(minScale / scale, Math.min(d.getScaleFactor(), 4 * minScale / scale));
				// Translating by the focus movement first makes the image follow the fingers, and
				// the scale is then taken about the new focus point.
				matrix.postTranslate(d.getFocusX() - focusX, d.getFocusY() - focusY);
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				focusX = d.getFocusX();
				focusY = d.getFocusY();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pinching = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!pinching) {
				// A second finger makes the touch a pinch: the pending click or long click is cancelled.
				pinching = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		}
		// Once the touch is a pinch, every event up to the next ACTION_DOWN is reported as handled
		// without reaching ImageView's click handling.
		return pinching || super.onTouchEvent(event);
	}
}
