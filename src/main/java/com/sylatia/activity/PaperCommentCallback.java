package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

class PaperCommentCallback extends NetworkResultCallback {

	final PaperCommentActivity activity;

	PaperCommentCallback(PaperCommentActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onCommentsLoaded((List) result);
	}

	/**
	 * Null means failure and leaves the list as it is. Order: append, redraw the list, then
	 * onLoadFinished with only this page's items, which also ends the load-more state on null.
	 */
	public void onCommentsLoaded(List comments) {
		if (comments != null) {
			activity.appendComments(comments);
			activity.refreshList();
		}
		activity.onLoadFinished(comments);
	}
}
