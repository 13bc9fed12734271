/*
 * Builds the calls to the /appl server API, with URLs made by buildUrl from ServerUrls.shareUrl
 * plus path segments. A method that returns a NetworkTask only configures it and does not run it:
 * the URL is its key, the request values go into a params map, a response parser is set as the
 * strategy and a converter from this package is set as the parser, and some tasks also get a
 * DiskCache from openCache. The other methods post at once through ApiRequest.request and return
 * typed data or a flag, or null or false when the Result is not a success.
 */
package com.sylatia.api;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.ServerUrls;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.model.Journal;
import com.sylatia.model.Pagination;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.wechat.result.MapResult;
import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;
import com.sylatia.parser.DefaultParser;
import com.sylatia.parser.FieldListParser;
import com.sylatia.parser.KeyParser;
import com.sylatia.data.json.BriefListParser;
import com.sylatia.data.json.CommentListParser;
import com.sylatia.data.json.HomeInfoParser;
import com.sylatia.data.json.PaperDetailParser;
import com.sylatia.data.json.PaperListParser;
import com.sylatia.data.json.PaperListParser2;
import com.sylatia.data.json.TagDetailParser;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DiskCache;
import com.sylatia.util.Md5Util;
import com.sylatia.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

	public static NetworkTask getPerson(Context ctx, String token) {
		String url = buildUrl("/appl/person");

		// The data.json parser is written fully qualified, so the bare PersonListParser at
		// setParser resolves to this package's converter, which returns the ListResult's list.
		com.sylatia.data.json.PersonListParser strategy = new com.sylatia.data.json.PersonListParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		// storage is null when openCache could not open the cache, and the task is given that null
		// as it is.
		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		// The key is the URL alone, and the params are not part of it.
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new PersonListParser());

		return t;
	}

	/**
	 * Unlike getJournals, this task is cached, and its converter is NonNullParser, so the
	 * converted value is a Boolean saying whether a ListResult came back, not the list itself.
	 */
	public static NetworkTask getAllJournals(Context ctx, String token) {
		String url = buildUrl("/appl/all_journals");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		com.sylatia.data.json.JournalListParser strategy = new com.sylatia.data.json.JournalListParser();

		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new NonNullParser());

		return t;
	}

	/**
	 * Sends the uuids of the journals already held as "locals", and the uid when it is not empty.
	 * No DiskCache is attached.
	 */
	public static NetworkTask getJournals(Context ctx, String token, List<Journal> journals, String uid) {
		String url = buildUrl("/appl/journals");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		// A null or empty list leaves "locals" out. Otherwise, for example, uuids a and b are
		// passed to StringUtils.join with a "," separator.
		if (journals != null && journals.size() > 0) {
			List<String> uuids = new ArrayList<String>();
			for (Journal j : journals) {
				uuids.add(j.getUuid());
			}

			String locals = StringUtils.join(uuids, ",");
			params.put("locals", locals);
		}

		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}

		com.sylatia.data.json.JournalListParser strategy = new com.sylatia.data.json.JournalListParser();

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setParser(new JournalListParser());

		return t;
	}

	/**
	 * HomeInfoParser reads the reply, and IdentityParser hands the whole Result on unchanged. No
	 * cache is attached.
	 */
	public static NetworkTask getGlobalConfig(Context ctx, String token) {
		String url = buildUrl("/appl/globalbal");
		HomeInfoParser strategy = new HomeInfoParser();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setParser(new IdentityParser());

		return t;
	}

	public static NetworkTask getDaily(Context ctx, String token, String dailyUuid) {
		// The uuid becomes a path segment as given, e.g. ".../appl/daily/<uuid>".
		String url = buildUrl("/appl/daily", dailyUuid);
		// The data.json DailyParser parses the reply, and the bare DailyParser at setParser is
		// this package's converter, which casts the data to a model Collection.
		com.sylatia.data.json.DailyParser strategy = new com.sylatia.data.json.DailyParser();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new DailyParser());

		return t;
	}

	/**
	 * KeyParser reads only "has_unread_msg", and BooleanStringParser turns that text into true
	 * only for "true" in any case. The task is not cached.
	 */
	public static NetworkTask checkUnreadMessages(Context ctx, String token) {
		String url = buildUrl("/appl/check_unread_msg");
		KeyParser strategy = new KeyParser("has_unread_msg");

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setParser(new BooleanStringParser());

		return t;
	}

	public static NetworkTask getMessages(Context ctx, String token, String uid, String page, String limit) {
		// page and limit are path segments, in that order.
		String url = buildUrl("/appl/messages", page, limit);

		// uid goes in params rather than the path, so page "1" and limit "20" give
		// ".../appl/messages/1/20" for every user.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		com.sylatia.data.json.MessageListParser strategy = new com.sylatia.data.json.MessageListParser();
		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new MessageListParser());

		return t;
	}

	/**
	 * The page is the only path segment. The plain PaperListParser reads the reply, and
	 * CollectionListParser passes its data on as a List.
	 */
	public static NetworkTask getCollections(Context ctx, String token, String uid, String page) {
		String url = buildUrl("/appl/collections", page);

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		PaperListParser strategy = new PaperListParser();
		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new CollectionListParser());

		return t;
	}

	/**
	 * The server toggles the collection and answers with the new state: true only for a positive
	 * "status"; a failed request gives false. A non-numeric status throws NumberFormatException.
	 */
	public static boolean toggleCollection(String token, String uid, String paperId) {
		String url = buildUrl("/appl/collection_paper", paperId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);

		FieldListParser parser = new FieldListParser("status");
		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			MapResult map = (MapResult) result;
			int status = Integer.parseInt(map.getValue("status"));

			return status > 0;
		} else {
			return false;
		}
	}

	/**
	 * uid travels in params and the paper id in the path. Returns the Paper from
	 * PaperDetailParser, or null when the request or the parse fails.
	 */
	public static Paper getPaper(String token, String paperId, String uid) {
		String url = buildUrl("/appl/paper", paperId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		PaperDetailParser parser = new PaperDetailParser();

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (Paper) result.getData();
		} else {
			return null;
		}
	}

	/**
	 * Packs the response into a Paper: status > 0 becomes the praised flag and count the praise
	 * count. Returns null on failure.
	 */
	public static Paper praisePaper(String token, String uid, String paperId) {
		String url = buildUrl("/appl/praise_paper", paperId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		FieldListParser parser = new FieldListParser("status", "count");

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			MapResult map = (MapResult) result;
			int status = Integer.parseInt(map.getValue("status"));
			int count = Integer.parseInt(map.getValue("count"));

			// A fresh Paper with only these two values set, for example status "1" and count "7"
			// give praised true and 7. Non-numeric text throws NumberFormatException out of this
			// method.
			Paper p = new Paper();
			p.setPraised(status > 0);
			p.setPraiseCount(count);

			return p;
		} else {
			return null;
		}
	}

	/**
	 * Packs the response into a Category: the comment id, status > 0 as praised and count as the
	 * praise count. Returns null on failure.
	 */
	public static Category praiseComment(String token, String uid, String commentId) {
		String url = buildUrl("/appl/praise_comment", commentId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		FieldListParser parser = new FieldListParser("status", "count");

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			MapResult map = (MapResult) result;
			int status = Integer.parseInt(map.getValue("status"));
			int count = Integer.parseInt(map.getValue("count"));

			// Both values go through Integer.parseInt, so non-numeric text throws
			// NumberFormatException instead of returning null. For example status "0" and count
			// "3" give praised false and a count of 3.
			Category c = new Category();
			c.setId(commentId);
			c.setPraised(status > 0);
			c.setPraiseCount(count);

			return c;
		} else {
			return null;
		}
	}

	public static boolean publishComment(String token, String uid, String paperId, String content, String replyToId) {
		// "0" stands for a top-level comment
		replyToId = TextUtils.isEmpty(replyToId) ? "0" : replyToId;
		// Both null and empty become "0", giving for example ".../publish_comment/12/0". The
		// content goes in params, so it is not part of the URL.
		String url = buildUrl("/appl/publish_comment", paperId, replyToId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		params.put("content", content);
		DefaultParser parser = new DefaultParser();

		Result result = ApiRequest.request(url, params, parser);

		return result.isSuccess();
	}

	/**
	 * True only when the reply had rt "1" and DefaultParser did not fail; a null reply or any
	 * parse error gives false.
	 */
	public static boolean cancelComment(String token, String uid, String commentId) {
		String url = buildUrl("/appl/cancel_comment", commentId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		DefaultParser parser = new DefaultParser();

		Result result = ApiRequest.request(url, params, parser);

		return result.isSuccess();
	}

	public static List getComments(String token, String uid, String paperId, int page, int limit) {
		// Segment "1" follows a paper id; getReplies sends "2" after a comment id. Then page and
		// limit, e.g. ".../12/1/0/20".
		String url = buildUrl("/appl/comments", paperId, "1", String.valueOf(page), String.valueOf(limit));
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		CommentListParser parser = new CommentListParser();

		Result result = ApiRequest.request(url, params, parser);

		// The cast expects CommentListParser to put a List in the data. null means the request or
		// the parse failed.
		if (result.isSuccess()) {
			return (List) result.getData();
		} else {
			return null;
		}
	}

	/**
	 * Same endpoint as getComments, but with segment "2" after a comment id. Only the token is
	 * sent here, with no uid.
	 */
	public static List getReplies(String token, String uid, String commentId, int page,
			int limit) {
		String url = buildUrl("/appl/comments", commentId, "2", String.valueOf(page), String.valueOf(limit));
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		CommentListParser parser = new CommentListParser();

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (List) result.getData();
		} else {
			return null;
		}
	}

	public static Tag getTag(String token, String tagCode, int page) {
		// The page follows the tag code as the last path segment.
		String url = buildUrl("/appl/tag", tagCode, String.valueOf(page));
		// The page goes out as decimal text and the tag code is not encoded, so code x with page 2
		// gives ".../appl/tag/x/2".
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		TagDetailParser parser = new TagDetailParser();

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (Tag) result.getData();
		} else {
			return null;
		}
	}

	/**
	 * Cached task. The bare TopicListParser is this package's converter, which returns the
	 * ListResult's list; the data.json parser of the same name is written fully qualified.
	 */
	public static NetworkTask getTopics(Context ctx, String token) {
		String url = buildUrl("/appl/topics");
		com.sylatia.data.json.TopicListParser strategy = new com.sylatia.data.json.TopicListParser();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		DiskCache storage = openCache(ctx);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setStorage(storage);
		t.setParser(new TopicListParser());

		return t;
	}

	/**
	 * Returns the text KeyParser reads for "latest_daily.uuid", or null on failure. The cast
	 * expects KeyParser to give a StringResult.
	 */
	public static String getLatestDaily(String token, String journalId) {
		String url = buildUrl("/appl/journal_latest", journalId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		KeyParser parser = new KeyParser("latest_daily.uuid");

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return ((StringResult) result).getText();
		} else {
			return null;
		}
	}

	/**
	 * The one request in this class that sends no token param. It sends the device details and
	 * returns the "token" value from the reply, or null.
	 */
	public static String handshake(String os, String device, String version, String secret, String xgToken) {
		String url = buildUrl("/appl/handshake");
		KeyParser parser = new KeyParser("token");
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", os);
		params.put("device", device);
		params.put("version", version);
		params.put("secret", secret);
		params.put("xg_token", xgToken);

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return ((StringResult) result).getText();
		} else {
			return null;
		}
	}

	/**
	 * Not cached. SuccessParser makes the converted value the Result's own success flag.
	 */
	public static NetworkTask uploadUserEmail(Context ctx, String token, String uid, String email) {
		String url = buildUrl("/appl/upload_user_email");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		params.put("email", email);
		DefaultParser strategy = new DefaultParser();

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setParser(new SuccessParser());

		return t;
	}

	/**
	 * Not cached. TrueResultParser makes the converted value true whatever the Result holds.
	 */
	public static NetworkTask uploadXgToken(Context ctx, String token, String xgToken) {
		String url = buildUrl("/appl/upload_xg_token");
		DefaultParser strategy = new DefaultParser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("xg_token", xgToken);

		NetworkTask t = new NetworkTask();
		t.setKey(url);
		t.setParams(params);
		t.setStrategy(strategy);
		t.setParser(new TrueResultParser());

		return t;
	}

	public static Pagination search(String token, String query, int page) throws UnsupportedEncodingException {
		// buildUrl appends segments verbatim, so the query is URL-encoded first, for example "a b"
		// becomes "a+b", followed by the page.
		String encodedQuery = URLEncoder.encode(query, "UTF-8");
		String url = buildUrl("/appl/search", encodedQuery, String.valueOf(page));
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		PaperListParser2 parser = new PaperListParser2();

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (Pagination) result.getData();
		} else {
			return null;
		}
	}

	/**
	 * The journal id, the start date and the end date go into the path exactly as given. The data
	 * is cast to a List, or null is returned on failure.
	 */
	public static List getDailyBriefs(String token, String journalId, String startDate, String endDate) {
		String url = buildUrl("/appl/daily_briefs", journalId, startDate, endDate);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		BriefListParser parser = new BriefListParser();

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (List) result.getData();
		} else {
			return null;
		}
	}

	/**
	 * Help and feedback share publishHelp: this sends type "1", and submitFeedback sends "2".
	 */
	public static boolean submitHelp(String token, String uid, String paperId, String email) {
		return publishHelp(token, uid, paperId, email, 1);
	}

	public static boolean submitFeedback(String token, String uid, String paperId, String email) {
		return publishHelp(token, uid, paperId, email, 2);
	}

	private static boolean publishHelp(String token, String uid, String paperId, String email, int type) {
		// paperId is sent as a path segment; email and type go in params.
		String url = buildUrl("/appl/publish_help", paperId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		params.put("email", email);
		params.put("type", String.valueOf(type));
		DefaultParser parser = new DefaultParser();

		Result result = ApiRequest.request(url, params, parser);

		return result.isSuccess();
	}

	/**
	 * Returns the "link" value KeyParser reads, or null on failure.
	 */
	public static String getDownloadLink(String token, String uid, String paperId) {
		String url = buildUrl("/appl/down", paperId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		KeyParser parser = new KeyParser("link");

		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return ((StringResult) result).getText();
		} else {
			return null;
		}
	}

	public static MapResult uploadUserInfo(String token, String uid, Map<String, String> value) throws JSONException {
		String url = buildUrl("/appl/upload_user_info", uid);
		// Each map entry becomes a JSON member, sent as one "detail" string, for example {name=x}
		// gives {"name":"x"}. A null key makes put throw JSONException.
		JSONObject jo = new JSONObject();
		for (String k : value.keySet()) {
			jo.put(k, value.get(k));
		}
		String detail = jo.toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("detail", detail);

		// These four dotted keys are the fields handed to FieldListParser. On success the whole
		// MapResult is returned, otherwise null.
		List<String> forKey = new ArrayList<String>();
		forKey.add("user.id");
		forKey.add("user.name");
		forKey.add("user.avatar");
		forKey.add("user.email");

		FieldListParser parser = new FieldListParser(forKey);
		Result result = ApiRequest.request(url, params, parser);

		if (result.isSuccess()) {
			return (MapResult) result;
		} else {
			return null;
		}
	}

	/**
	 * Opens the cache at the location DeviceUtil.getCacheFile gives for "files", passing the app's
	 * version code and a size of 10 * 1024 * 1024 = 10485760 bytes. An IOException is swallowed
	 * and null is returned, so callers may receive a null storage.
	 */
	public static DiskCache openCache(Context ctx) {
		DiskCache storage = null;
		try {
			storage = DiskCache.open(DeviceUtil.getCacheFile(ctx, "files"), DeviceUtil.getVersionCode(ctx), 1,
					10 * 1024 * 1024 /* 10mb */);
		} catch (IOException ignore) {
		}
		return storage;
	}

	/**
	 * Appends each arg as "/arg" with no encoding, for example ("/appl/paper", "42") gives
	 * shareUrl + "/appl/paper/42". A null arg becomes "null", and no args leaves shareUrl +
	 * pattern.
	 */
	public static String buildUrl(String pattern, String... args) {
		String result = ServerUrls.shareUrl + pattern;
		for (String arg : args) {
			result += "/" + arg;
		}
		return result;
	}

	// joins the keys with "." and returns the MD5 of the result
	public static String digestKey(String initKey, String... keys) {
		// For example ("a", "b", "c") hashes "a.b.c", and with no keys only initKey is hashed.
		String result = initKey;
		for (String key : keys) {
			result += "." + key;
		}
		return Md5Util.md5Hex(result);
	}
}
