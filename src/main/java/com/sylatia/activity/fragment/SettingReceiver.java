/*
 * Routes the three actions SettingFragment registers back to it. The login action redraws the user
 * header, and either unread-message action re-reads the unread flag; any other action is ignored.
 */
package com.sylatia.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingReceiver extends BroadcastReceiver {
	final SettingFragment fragment;

	SettingReceiver(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sylatia.WX_USER_LOGIN")) {
			fragment.refreshUserInfo();
		} else if (action.equals("com.sylatia.NEW_UNREAD_MSG")
				|| action.equals("com.sylatia.CLEAR_UNREAD_MSG")) {
			fragment.refreshUnreadState();
		}
	}
}
