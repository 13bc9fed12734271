/*
 * A start-up step that stores the journal list returned by the server. It then sends message 4 so
 * WelcomeHandler counts the step as done.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

import java.util.List;

/**
 * Saves the subscription list that the server sends back at start-up.
 */
class HotListCallback extends NetworkResultCallback {
	final WelcomeActivity activity;

	HotListCallback(WelcomeActivity activity, NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	public void onListSaved(List result) {
		if (result != null) {
			AppStore.saveJournals(activity.context, result);
		}
		// This is sent even for a null list, which leaves the stored journals as they were, so
		// start-up does not wait on this step.
		activity.handler.sendEmptyMessage(4);
	}

	@Override
	public void onResult(Object data) {
		onListSaved((List) data);
	}
}
