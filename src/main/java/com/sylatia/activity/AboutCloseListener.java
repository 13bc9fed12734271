/*
 * Closes AboutActivity on click, then swaps its exit animation for right_in and right_out; the
 * override must follow finish to take effect.
 */
package com.sylatia.activity;

import android.view.View;

import com.sylatia.R;

class AboutCloseListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
