/*
 * After a successful submission, shows a long toast whose message depends on whether the paper is
 * open. A null or false result shows nothing.
 */
package com.sylatia.activity;

import android.widget.Toast;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.DeviceUtil;

class PaperSubmitCallback extends NetworkResultCallback {

	final PaperDownloadActivity activity;

	PaperSubmitCallback(PaperDownloadActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		showSubmitResult((Boolean) result);
	}

	public void showSubmitResult(Boolean success) {
		// The null check must come first, because unboxing a null Boolean would throw.
		if ((success != null) && success) {
			if (activity.paper.isOpen()) {
				DeviceUtil.showToast(activity.context, "已收到，稍后系统会自动转发过去", Toast.LENGTH_LONG);
			} else {
				DeviceUtil.showToast(activity.context, "已发布，请等待热心网友帮忙", Toast.LENGTH_LONG);
			}
		}
	}
}
