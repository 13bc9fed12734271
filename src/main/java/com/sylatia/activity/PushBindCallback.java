/*
 * Runs after push registration. A true bind result stores the token under xl_xg_token, and a false
 * or null result stores nothing.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

class PushBindCallback extends NetworkResultCallback {
	final WelcomeActivity activity;
	private final String token;

	PushBindCallback(WelcomeActivity activity, NetworkTask networkTask,
			String token) {
		super(networkTask);
		this.activity = activity;
		this.token = token;
	}

	public void onBindResult(Boolean result) {
		if (result != null && result) {
			AppStore.putString(activity.context, "xl_xg_token", token);
		}
		// Message 2 is sent on every outcome, the same code PushRegisterCallback sends on failure,
		// so either path completes the push step.
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onResult(Object data) {
		onBindResult((Boolean) data);
	}

}
