/*
 * Ends the handshake. A non-empty token is saved through AppStore, set on the activity and
 * followed by message 1, which starts the load steps. A null or empty token sends message 0, which
 * makes WelcomeHandler open the main screen.
 */
package com.sylatia.activity;

import android.text.TextUtils;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

class WelcomeTokenCallback extends NetworkResultCallback {
	final WelcomeActivity activity;

	WelcomeTokenCallback(WelcomeActivity activity, NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		onTokenReceived((String) data);
	}

	public void onTokenReceived(String token) {
		if (!TextUtils.isEmpty(token)) {
			AppStore.saveClientToken(activity.context, token);
			activity.token = token;
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
