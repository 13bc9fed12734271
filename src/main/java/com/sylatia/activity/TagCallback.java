/*
 * Merges a loaded Tag into TagActivity, then refreshes the title, the header and the list, in that
 * order. A null result changes nothing and triggers no refresh.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Tag;

class TagCallback extends NetworkResultCallback {
	final TagActivity activity;

	TagCallback(TagActivity activity, NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
		onTagsLoaded((Tag) data);
	}

	public void onTagsLoaded(Tag loadTag) {
		if (loadTag != null) {
			activity.mergeTag(loadTag);
			activity.updateTitle();
			activity.refreshHeader();
			activity.refreshList();
		}
	}

}
