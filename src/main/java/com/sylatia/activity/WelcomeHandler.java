/*
 * Drives start-up. Message 1 starts five load steps. Messages 2 to 6 each report one finished step
 * to onLoadDone. Any other code, such as 0 after a failed handshake, opens the main screen
 * directly.
 */
package com.sylatia.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.registerPush();
			activity.checkNewJournals();
			activity.syncSubscriptions();
			activity.loadConfig();
			activity.checkUnread();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			activity.onLoadDone();
			break;
		default:
			activity.openMain();
			break;
		}
	}

}
