/*
 * Handles a click by passing the activity's context to DeviceUtil.loginWeChat, ignoring which view
 * was clicked.
 */
package com.sylatia.activity;

import android.view.View;

import com.sylatia.util.DeviceUtil;

class SubscriptionButtonListener implements View.OnClickListener {
	final SubscriptionActivity activity;

	SubscriptionButtonListener(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DeviceUtil.loginWeChat(activity.context);
	}

}
