/*
 * Shows a success toast when the save task finishes. The result carries no data and this callback
 * has no failure path, so the toast appears whenever onResult runs.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.DeviceUtil;

class SaveImageCallback extends NetworkResultCallback {

	final PaperImagePagerActivity activity;

	SaveImageCallback(PaperImagePagerActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		onSaved((Void) result);
	}

	public void onSaved(Void v) {
		DeviceUtil.showToast(activity.context, "保存成功");
	}
}
