package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class PaperSubmitTask extends NetworkTask {

	private final String token;
	private final String targetId;
	private final String paperId;
	final PaperDownloadActivity activity;

	/**
	 * The arguments are paperId then targetId, which differs from the field order.
	 */
	PaperSubmitTask(PaperDownloadActivity activity, String token, String paperId, String targetId) {
		this.activity = activity;
		this.token = token;
		this.paperId = paperId;
		this.targetId = targetId;
	}

	/**
	 * Open papers go to submitFeedback and others to submitHelp, with identical arguments. Any
	 * exception yields false.
	 */
	protected Boolean submit(Void... params) {
		Boolean valueOf;
		try {
			valueOf = Boolean.valueOf(activity.paper.isOpen() ?
				ApiService.submitFeedback(token, paperId, activity.paper.getCode(), targetId)
					: ApiService.submitHelp(token, paperId, activity.paper.getCode(), targetId));
		} catch (Exception ex) {
			valueOf = false;
		}
		return valueOf;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submit((Void[]) params);
	}
}
