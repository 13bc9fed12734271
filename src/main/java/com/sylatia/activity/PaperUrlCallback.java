/*
 * Opens the download link returned for the paper through the activity's openUrl. A null link,
 * which the task returns on failure, is ignored.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

class PaperUrlCallback extends NetworkResultCallback {

	final PaperDownloadActivity activity;

	PaperUrlCallback(PaperDownloadActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onUrlLoaded((String) result);
	}

	public void onUrlLoaded(String url) {
		if (url != null) {
			activity.openUrl(url);
		}
	}
}
