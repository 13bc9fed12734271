package com.tencent.android.tpush;

/**
 * Stand-in for the notification-click result of Tencent's XG push SDK (not rebuilt here); see
 * XGPushManager.
 */
public class XGPushClickedResult {

	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	/**
	 * The notification's custom content, a JSON text such as {"type":"new_daily","juuid":"..."}.
	 */
	public String getCustomContent() {
		return customContent;
	}
}
