package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

import java.util.List;

class PaperCommentTask extends NetworkTask {

	private final String token;
	private final String paperId;
	final PaperCommentActivity activity;

	PaperCommentTask(PaperCommentActivity activity, String token, String paperId) {
		this.activity = activity;
		this.token = token;
		this.paperId = paperId;
	}

	/**
	 * paperUuid, page and pageSize are read from the activity at run time, so set them before
	 * execute(). Any exception gives null.
	 */
	protected List loadComments(Void... params) {
		List result;
		try {
			result = ApiService.getComments(token, paperId, activity.paperUuid, activity.page, activity.pageSize);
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
