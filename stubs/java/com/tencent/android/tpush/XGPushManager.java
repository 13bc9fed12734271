package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for XGPushManager of Tencent's XG push SDK, a remote push service that is not rebuilt
 * here. It has only the members the app calls. Registering hands back a device token that is made
 * once per install and kept in the app's SharedPreferences. An activity counts as opened from a
 * notification when its intent carries the notification's custom content in the extra
 * EXTRA_CUSTOM_CONTENT ("xg_custom_content").
 */
public class XGPushManager {

	public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

	private static final String PREFS_NAME = "xg_push";

	private static final String KEY_DEVICE_TOKEN = "device_token";

	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	/**
	 * The callback's onSuccess receives the device token as a String.
	 */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = getDeviceToken(context);
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	private static synchronized String getDeviceToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_DEVICE_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
		}
		return token;
	}

	/**
	 * Returns the click result when the activity was opened from a notification, else null. The
	 * extra is removed, so one click is reported once.
	 */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (content == null) {
			return null;
		}
		intent.removeExtra(EXTRA_CUSTOM_CONTENT);
		return new XGPushClickedResult(content);
	}

	public static void onActivityStoped(Activity activity) {
	}
}
