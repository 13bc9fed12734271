/*
 * Sends form POSTs and GETs over HttpURLConnection and returns the response body as text. Both
 * paths share open, which sets the timeouts, and readBody. Any IOException is logged at debug
 * level and turned into null, and the finally block disconnects the connection whether the call
 * succeeds or fails.
 */
package com.sylatia.util;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpPoster {

	private static final String TAG = "HttpPoster";

	/**
	 * Values are in milliseconds, as setConnectTimeout and setReadTimeout take them: 15 s to
	 * connect here, and 30 s between reads for READ_TIMEOUT.
	 */
	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	/**
	 * Posts params as a UTF-8 form body; params with a null value are left out. Returns the body,
	 * or null when the request fails or answers 400 or more.
	 */
	public static String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Params are encoded in the map's iteration order. For example, {a=1, b=null, c=x y}
			// becomes "a=1&c=x+y", and '&' is added only once form is non-empty, so a skipped
			// first param leaves no leading '&'.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Content-Length is the number of encoded bytes, not characters. Fixed-length mode has
			// to be set before getOutputStream.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();

			return readBody(conn);
		} catch (IOException e) {
			Log.d(TAG, "post failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns the body, or null when the request fails or answers 400 or more.
	 */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			return readBody(conn);
		} catch (IOException e) {
			Log.d(TAG, "get failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * ImageUtil.readString also returns null on a read error, so a broken body gives null without
	 * an exception reaching post or get.
	 */
	private static String readBody(HttpURLConnection conn) throws IOException {
		// getInputStream throws for a status of 400 or more
		return ImageUtil.readString(conn.getInputStream());
	}
}
