/*
 * Reads and writes string and boolean settings in one private SharedPreferences file, opened
 * through the given Context on each call. Every write uses commit, which writes to disk
 * synchronously and blocks the calling thread until the write is done.
 */
package com.sylatia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one SharedPreferences file.
 */
public class PrefsUtil {

	private static final String PREFS_NAME = "sylatia";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as "".
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void remove(Context context, String key) {
		// After a remove, getString returns "" for that key and getBoolean returns the caller's
		// default again.
		prefs(context).edit().remove(key).commit();
	}
}
