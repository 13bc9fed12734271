/*
 * Passes the bitmap and the activity's context to ImageUtil.saveBitmap on a background thread. The
 * result is always null, because the save reports nothing back.
 */
package com.sylatia.activity;

import android.graphics.Bitmap;

import com.sylatia.async.NetworkTask;
import com.sylatia.util.ImageUtil;

class SaveImageTask extends NetworkTask {

	private final Bitmap bitmap;
	final PaperImagePagerActivity activity;

	SaveImageTask(PaperImagePagerActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	protected Void saveBitmap(Void... voids) {
		ImageUtil.saveBitmap(activity.context, bitmap);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveBitmap((Void[]) params);
	}
}
