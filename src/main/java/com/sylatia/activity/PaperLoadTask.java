/*
 * Calls ApiService.praisePaper with the token, the user id and the code of activity.paper, which
 * is read when the task runs, and returns the Paper it answers. Any exception is swallowed and
 * yields null, so a failure shows only as a missing result.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.api.ApiService;

/**
 * Praises the paper on a background thread; the answer carries the new praise state.
 */
class PaperLoadTask extends NetworkTask {

	private final String token;
	private final String userId;
	final PaperActivity activity;

	PaperLoadTask(PaperActivity activity, String token, String userId) {
		this.activity = activity;
		this.token = token;
		this.userId = userId;
	}

	protected Paper praisePaper(Void... params) {
		Paper result;
		try {
			result = ApiService.praisePaper(token, userId, activity.paper.getCode());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return praisePaper((Void[]) params);
	}
}
