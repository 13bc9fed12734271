/*
 * Applies person lists on the handler's thread. Messages 0 and 1 store msg.obj as the activity's
 * persons and refresh the adapter; any other message is ignored.
 */
package com.sylatia.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PersonHandler extends Handler {

	final PersonActivity activity;

	PersonHandler(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List allPersons;
		switch (msg.what) {
		case 0:
		case 1:
			allPersons = (List) msg.obj;
			activity.setPersons(allPersons);
			activity.refreshAdapter();
			break;
		default:
			break;
		}
	}
}
