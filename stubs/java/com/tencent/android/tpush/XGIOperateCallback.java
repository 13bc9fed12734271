package com.tencent.android.tpush;

/**
 * Stand-in for the operation callback of Tencent's XG push SDK (not rebuilt here); see
 * XGPushManager.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
