/*
 * Asks the pager activity to save its image on click, then logs a paper_image_save event with the
 * paperUuid.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class ImageSaveClickListener implements View.OnClickListener {

	final PaperImagePagerActivity activity;

	ImageSaveClickListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImage();
		StatService.onEvent(activity.context, "paper_image_save", activity.paperUuid);
	}
}
