/*
 * Handles the subscribe button of a journal row. It asks the activity to subscribe the journal id
 * captured when the row was bound, and reports subscription_do with that id.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class SubscribeClickListener implements View.OnClickListener {
	final SubscriptionAdapter adapter;
	private final String journalId;

	SubscribeClickListener(SubscriptionAdapter adapter, String journalId) {
		this.adapter = adapter;
		this.journalId = journalId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.subscribe(journalId);
		StatService.onEvent(adapter.activity.context, "subscription_do",
				journalId);
	}
}
