/*
 * Takes a page of help replies and appends it, redraws the list, then updates paging from that
 * page alone. A null page, which the task returns on failure, leaves the activity untouched.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

class PaperHelpCallback extends NetworkResultCallback {

	final PaperHelpActivity activity;

	PaperHelpCallback(PaperHelpActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onHelpLoaded((List) result);
	}

	public void onHelpLoaded(List helps) {
		if (helps != null) {
			activity.appendHelps(helps);
			activity.showHelps();
			activity.updatePaging(helps);
		}
	}
}
