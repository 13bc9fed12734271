/*
 * Submits the email for activity.paper on a background thread. An open paper goes through
 * submitFeedback and any other through submitHelp, both keyed by the paper's code. Any exception
 * yields false, so the result is never null.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class PaperSubmitTask extends NetworkTask {

	private final String token;
	private final String email;
	private final String userId;
	final PaperDownloadActivity activity;

	/**
	 * The arguments are userId then email, which differs from the field order.
	 */
	PaperSubmitTask(PaperDownloadActivity activity, String token, String userId, String email) {
		this.activity = activity;
		this.token = token;
		this.userId = userId;
		this.email = email;
	}

	protected Boolean submit(Void... params) {
		Boolean submitted;
		try {
			// isOpen is read when the task runs; PaperSubmitCallback checks the same flag later to
			// pick its message.
			submitted = Boolean.valueOf(activity.paper.isOpen() ?
				ApiService.submitFeedback(token, userId, activity.paper.getCode(), email)
					: ApiService.submitHelp(token, userId, activity.paper.getCode(), email));
		} catch (Exception ex) {
			submitted = false;
		}
		return submitted;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submit((Void[]) params);
	}
}
