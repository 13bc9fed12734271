/*
 * Posts a request through HttpPoster, logs the parameter names, the URL and the raw reply, and
 * turns the JSON reply into a Result through parseResult, which all the public paths share. A
 * reply is accepted only when its "rt" field is "1", and then the caller's ResultParser builds the
 * Result; anything else gives FAIL. requestToStream also copies a successful raw reply to a
 * stream, and parseStream parses a reply that is read from a stream.
 */
package com.sylatia.api;

import android.util.Log;

import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.ResultStatus;
import com.sylatia.parser.ResultParser;
import com.sylatia.util.HttpPoster;
import com.sylatia.util.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {

	private static final String TAG = "ApiRequest";

	public static Result request(String url, Map<String, String> params, ResultParser parser) {

		// Only the keys are logged here, not the parameter values.
		for (String k : params.keySet()) {
			Log.d(TAG, "[param] " + k);
		}

		Log.d(TAG, "[url] " + url);

		String jsonString = HttpPoster.post(url, params);

		Log.d(TAG, "[Result] " + jsonString);

		return parseResult(parser, jsonString, params);
	}

	public static Result requestToStream(String url, Map<String, String> params, ResultParser parser,
			OutputStream os) throws IOException {

		Result result;

		for (String k : params.keySet()) {
			Log.d(TAG, "[param] " + k);
		}

		Log.d(TAG, "[url] " + url);

		String jsonString = HttpPoster.post(url, params);

		Log.d(TAG, "[Result] " + jsonString);

		result = parseResult(parser, jsonString, params);

		// only successful responses are written out
		if (result.isSuccess()) {
			writeTo(jsonString, os);
		}

		return result;
	}

	public static Result parseStream(InputStream is, Map<String, String> params, ResultParser parser) {

		String jsonString = ImageUtil.readString(is);

		Log.d(TAG, "[Result] " + jsonString);

		return parseResult(parser, jsonString, params);
	}

	private static void writeTo(String jsonString, OutputStream os) throws IOException {
		// The text is encoded in the platform default charset, and closing o also closes the
		// caller's os, so the stream cannot be written to afterwards.
		InputStream is = new ByteArrayInputStream(jsonString.getBytes());

		BufferedOutputStream o = new BufferedOutputStream(os, 8192);

		int i;
		while ((i = is.read()) != -1) {
			o.write(i);
		}
		is.close();
		o.close();
	}

	public static Result parseResult(ResultParser parser, String jsonString, Map<String, String> params) {
		if (jsonString == null) {
			return new Result(null, ResultStatus.FAIL);
		}

		// A null reply has already failed with null data. Otherwise bad JSON, a missing "rt" or a
		// parser that throws is caught, and this fresh Result is marked FAIL.
		Result result = new Result();

		try {
			JSONObject jo = new JSONObject(jsonString);
			String rt = jo.getString("rt");

			// the server marks a successful call with rt == "1"
			if (!rt.equals("1")) {
				result.setStatus(ResultStatus.FAIL);
			} else {
				result = parser.parse(params, jo);
			}
		} catch (Exception e) {
			Log.d(TAG, "parse error:", e);
			result.setStatus(ResultStatus.FAIL);
		}

		return result;
	}
}
