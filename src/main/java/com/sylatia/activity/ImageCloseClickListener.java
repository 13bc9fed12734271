/*
 * Closes the image pager on click, then logs a paper_image_click statistics event tagged with the
 * activity's paperUuid.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class ImageCloseClickListener implements View.OnClickListener {

	final PaperImagePagerActivity activity;

	ImageCloseClickListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		StatService.onEvent(activity.context, "paper_image_click", activity.paperUuid);
	}
}
