package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;

/**
 * Shows the praise state that PaperLoadTask brings back.
 */
class PaperLoadCallback extends NetworkResultCallback {

	final PaperActivity activity;

	PaperLoadCallback(PaperActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onPraised((Paper) result);
	}

	/**
	 * Null means failure and changes nothing. Only the praised flag and praise count are copied before
	 * the praise state is refreshed.
	 */
	public void onPraised(Paper paper) {
		if (paper != null) {
			activity.paper.setPraised(paper.isPraised());
			activity.paper.setPraiseCount(paper.getPraiseCount());
			activity.updatePraiseState();
		}
	}
}
