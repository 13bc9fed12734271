/*
 * A start-up step that stores the unread-message flag under xl_my_has_unread_msg, then sends
 * message 6 so WelcomeHandler counts the step as done.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

class UnreadCallback extends NetworkResultCallback {
	final WelcomeActivity activity;

	UnreadCallback(WelcomeActivity activity, NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	public void onUnreadChecked(Boolean result) {
		// A null result keeps the flag stored earlier.
		if (result != null) {
			AppStore.putBoolean(activity.context, "xl_my_has_unread_msg",
					result);
		}
		activity.handler.sendEmptyMessage(6);
	}

	@Override
	public void onResult(Object data) {
		onUnreadChecked((Boolean) data);
	}

}
