/*
 * Opens the pager's menu dialog on a long press, then logs a paper_image_longclick event with the
 * paperUuid.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class ImageLongClickListener implements View.OnLongClickListener {

	final PaperImagePagerActivity activity;

	ImageLongClickListener(PaperImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.menuDialog.show();
		StatService.onEvent(activity.context, "paper_image_longclick", activity.paperUuid);
		// Returning false reports the long press as not consumed.
		return false;
	}
}
