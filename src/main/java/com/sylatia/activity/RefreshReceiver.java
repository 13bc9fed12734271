/*
 * Broadcast receiver bound to one PaperActivity: the WeChat login action makes that activity
 * reload its paper, and every other action is ignored.
 */
package com.sylatia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a WeChat login the paper is fetched again, so its praise and favourite state follow the
 * user.
 */
class RefreshReceiver extends BroadcastReceiver {
	final PaperActivity activity;

	RefreshReceiver(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.sylatia.WX_USER_LOGIN".equals(intent.getAction())) {
			activity.loadPaperDetail();
		}
	}
}
