package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

import java.util.List;

class PaperHelpTask extends NetworkTask {

	private final String token;
	private final String paperId;
	final PaperHelpActivity activity;

	PaperHelpTask(PaperHelpActivity activity, String token, String paperId) {
		this.activity = activity;
		this.token = token;
		this.paperId = paperId;
	}

	/**
	 * paperName, page and pageSize are read from the activity at run time, so set them before
	 * execute(). Any exception gives null.
	 */
	protected List loadHelp(Void... params) {
		List result;
		try {
			result = ApiService.getReplies(token, paperId, activity.paperName, activity.page, activity.pageSize);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadHelp((Void[]) params);
	}
}
