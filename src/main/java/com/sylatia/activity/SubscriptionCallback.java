/*
 * Saves the journal list delivered to onResult through AppStore.saveJournals, then asks
 * SubscriptionActivity to refresh its adapter. It does both, in that order, on every result.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Journal;
import com.sylatia.util.AppStore;

import java.util.List;

class SubscriptionCallback extends NetworkResultCallback {
	final SubscriptionActivity activity;

	SubscriptionCallback(SubscriptionActivity activity,
			NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		onSubscriptionsLoaded((List<Journal>) data);
	}

	public void onSubscriptionsLoaded(List<Journal> journals) {
		AppStore.saveJournals(activity.context, journals);
		activity.refreshAdapter();
	}

}
