/*
 * Asks the pager activity to share its image on click, then logs a paper_image_share event with
 * the paperUuid.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class ImageShareClickListener implements View.OnClickListener {

	final PaperImagePagerActivity activity;

	ImageShareClickListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareImage();
		StatService.onEvent(activity.context, "paper_image_share", activity.paperUuid);
	}
}
