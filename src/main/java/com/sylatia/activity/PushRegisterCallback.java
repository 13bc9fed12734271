package com.sylatia.activity;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {
	final WelcomeActivity activity;

	PushRegisterCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * On failure, binding is skipped and step 2 is reported done directly. On success,
	 * bindPushToken receives the data as a String.
	 */
	@Override
	public void onFail(Object data, int errCode, String msg) {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(Object data, int flag) {
		activity.bindPushToken((String) data);
	}
}
