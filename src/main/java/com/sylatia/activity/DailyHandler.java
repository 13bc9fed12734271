/*
 * Main-thread handler that feeds briefs into DailyActivity. Message 2 carries a freshly loaded
 * Collection and message 3 a cached one, and the boolean passed to addBrief tells them apart.
 */
package com.sylatia.activity;

import android.os.Handler;
import android.os.Message;

import com.sylatia.model.Collection;

class DailyHandler extends Handler {
	final DailyActivity activity;

	DailyHandler(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Collection loaded = (Collection) msg.obj;
			// A null Collection is ignored and the list is not refreshed.
			if (null != loaded) {
				activity.addBrief(loaded, true);
				activity.refreshList();
			}
			break;
		case 3:
			Collection cached = (Collection) msg.obj;
			if (null != cached) {
				activity.addBrief(cached, false);
				activity.refreshList();
			}
			break;
		}
	}

}
