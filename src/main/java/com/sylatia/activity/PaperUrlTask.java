/*
 * Asks ApiService on a background thread for the download link of activity.paper, identified by
 * its code, and returns it. Any exception is swallowed and the result is null instead.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class PaperUrlTask extends NetworkTask {

	private final String token;
	private final String userId;
	final PaperDownloadActivity activity;

	PaperUrlTask(PaperDownloadActivity activity, String token, String userId) {
		this.activity = activity;
		this.token = token;
		this.userId = userId;
	}

	protected String loadDownloadUrl(Void... params) {
		String result;
		try {
			result = ApiService.getDownloadLink(token, userId, activity.paper.getCode());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDownloadUrl((Void[]) params);
	}
}
