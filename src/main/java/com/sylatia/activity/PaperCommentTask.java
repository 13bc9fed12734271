/*
 * Fetches one page of comments for PaperCommentActivity on a background thread. It reads
 * paperUuid, page and pageSize from the activity when the task runs, and any exception becomes a
 * null result.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

import java.util.List;

class PaperCommentTask extends NetworkTask {

	private final String token;
	private final String userId;
	final PaperCommentActivity activity;

	PaperCommentTask(PaperCommentActivity activity, String token, String userId) {
		this.activity = activity;
		this.token = token;
		this.userId = userId;
	}

	protected List loadComments(Void... params) {
		List result;
		try {
			result = ApiService.getComments(token, userId, activity.paperUuid, activity.page, activity.pageSize);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadComments((Void[]) params);
	}
}
