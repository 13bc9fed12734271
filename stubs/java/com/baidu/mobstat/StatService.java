package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for StatService of Baidu's mobile analytics SDK, a remote service that is not rebuilt
 * here. It has only the three calls the app makes, and they record nothing and change nothing in
 * the app.
 */
public class StatService {

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
