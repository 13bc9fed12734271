/*
 * Relays person lists to PersonActivity's handler. Both onDataReady and onResult dismiss the
 * progress dialog and post message 0 with the list, so the handler can receive a list twice.
 */
package com.sylatia.activity;

import android.app.Dialog;
import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

class PersonLoadCallback extends NetworkResultCallback {

	private final Dialog progressDialog;

	final PersonActivity activity;

	PersonLoadCallback(PersonActivity activity, NetworkTask task, Dialog progressDialog) {
		super(task);
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onDataReady(Object result) {
		postCached((List) result);
	}

	@Override
	public void onResult(Object result) {
		postResult((List) result);
	}

	public void postResult(List persons) {
		progressDialog.dismiss();
		// Posting through the handler moves the update onto the handler's thread; a null list is
		// posted as well.
		Message msg = activity.handler.obtainMessage(0, persons);
		activity.handler.sendMessage(msg);
	}

	public void postCached(List persons) {
		progressDialog.dismiss();
		Message msg = activity.handler.obtainMessage(0, persons);
		activity.handler.sendMessage(msg);
	}
}
