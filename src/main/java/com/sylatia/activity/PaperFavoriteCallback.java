package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

class PaperFavoriteCallback extends NetworkResultCallback {

	final PaperActivity activity;

	PaperFavoriteCallback(PaperActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onFavorited((Boolean) result);
	}

	/**
	 * A null result leaves the paper unchanged. Otherwise the flag is stored through setCollected
	 * and the collection state is redrawn.
	 */
	public void onFavorited(Boolean favorited) {
		if (favorited != null) {
			activity.paper.setCollected(favorited);
			activity.updateCollectionState();
		}
	}
}
