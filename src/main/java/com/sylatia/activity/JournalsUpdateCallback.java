/*
 * A start-up step. When the server reports true, it compares the journals passed at construction
 * with the locally stored ones and records a sticky new-journals flag. Every outcome ends with
 * message 3.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

import java.util.List;

class JournalsUpdateCallback extends NetworkResultCallback {
	final WelcomeActivity activity;
	private final List journals;

	JournalsUpdateCallback(WelcomeActivity activity, NetworkTask networkTask,
			List journals) {
		super(networkTask);
		this.activity = activity;
		this.journals = journals;
	}

	public void onJournalsChecked(Boolean result) {
		if (result != null && result) {
			List local = AppStore.fetchAllJournals(activity.context);
			// The flag is OR-ed with its stored value. For example, a stored true and no unmatched
			// journals still saves true, so this callback never clears the flag.
			boolean hasNewJournals = activity.hasUnmatched(journals, local)
					|| AppStore.getBoolean(activity.context,
							"xl_has_new_journals");
			AppStore.putBoolean(activity.context, "xl_has_new_journals",
					hasNewJournals);
		}
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onResult(Object data) {
		onJournalsChecked((Boolean) data);
	}

}
