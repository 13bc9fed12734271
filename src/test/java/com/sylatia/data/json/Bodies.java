/*
 * Builds JSON bodies for the parser tests. paper gives a complete paper object, without drops one
 * key, and parse adds rt "1" before handing the body to ApiRequest.parseResult, so each parser is
 * tested behind the same rt check as a real response.
 */
package com.sylatia.data.json;

import com.sylatia.api.ApiRequest;
import com.sylatia.parser.ResultParser;
import com.sylatia.wechat.result.Result;

import org.json.JSONObject;

/**
 * Small response bodies for the parser tests. Single quotes are accepted by org.json.
 */
final class Bodies {

	/** Every string key that one of the paper parsers reads. */
	private static final String[] PAPER_KEYS = { "id", "uuid", "title", "en_title", "share_title", "type", "type_str",
			"periodical", "periodical_id", "periodical_logo", "time", "impact_factor", "summary_image_big",
			"summary_image_small", "image_big", "image", "author", "first_author", "corresponding_author", "keywords",
			"en_summary", "summary", "summary_image", "publisher", "publisher_id", "pub_time", "doi", "coll_time",
			"lb_title", "lb_summary" };

	/**
	 * A paper whose string values are the key followed by n, e.g. uuid "uuid1".
	 */
	static String paper(String n) throws Exception {
		JSONObject paper = new JSONObject();
		for (String key : PAPER_KEYS) {
			// For example, paper("1") gives uuid "uuid1" and title "title1".
			paper.put(key, key + n);
		}
		// open_source goes in as the string "1", while praise_cnt and collection_cnt go in as
		// numbers 3 and 4.
		paper.put("open_source", "1");
		paper.put("praise_cnt", 3);
		paper.put("collection_cnt", 4);
		return paper.toString();
	}

	static String without(String json, String key) throws Exception {
		// Parsing and reserialising accepts single-quoted input and returns double-quoted JSON
		// without the key.
		JSONObject object = new JSONObject(json);
		object.remove(key);
		return object.toString();
	}

	/**
	 * Runs a body, with rt "1" added, through the app's own ApiRequest.parseResult.
	 */
	static Result parse(ResultParser parser, String body) throws Exception {
		JSONObject json = new JSONObject(body);
		// put replaces any rt already in the body, so every body passes the rt check.
		json.put("rt", "1");
		return ApiRequest.parseResult(parser, json.toString(), null);
	}

	/**
	 * No instances; only the static helpers are used.
	 */
	private Bodies() {
	}
}
