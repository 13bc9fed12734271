/*
 * Runs an AsyncTask and hands its result to one ResultCallback on the UI thread.
 */
package com.sylatia.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class CallbackTask extends AsyncTask {
	
	protected ResultCallback callback;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@SuppressLint("NewApi")
	public void start(Object... params) {
		// From API 11, execute runs tasks one at a time, so the thread pool executor is used to
		// let tasks run in parallel.
		if (Build.VERSION.SDK_INT < 11) {
			super.execute(params);
		} else {
			super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

}
