/*
 * Broadcast receiver bound to one SubscriptionActivity: the subscription-change action makes it
 * call clearNewJournalHint on that activity, and every other action is ignored.
 */
package com.sylatia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A subscription changed on the journal page: both lists are rebuilt.
 */
class SubscriptionChangeReceiver extends BroadcastReceiver {
	final SubscriptionActivity activity;

	SubscriptionChangeReceiver(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.sylatia.SUBSCRIPTION_CHANGE2".equals(intent.getAction())) {
			activity.clearNewJournalHint();
		}
	}
}
