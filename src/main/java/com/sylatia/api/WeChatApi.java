/*
 * Calls two WeChat OAuth endpoints with GET requests built by buildUrl and turns the JSON replies
 * into MapResult objects holding only the listed fields. Each method returns null when the reply
 * cannot be turned into a JSONObject or parsed.
 */
package com.sylatia.api;

import com.sylatia.ServerUrls;
import com.sylatia.wechat.result.MapResult;
import com.sylatia.parser.FieldListParser;
import com.sylatia.parser.ResultParser;
import com.sylatia.util.HttpPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeChatApi {

	/**
	 * 获取用户信息
	 */
	public static MapResult getUserInfo(String token, String openid) {
		String url = "/sns/userinfo";
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("access_token", token);
		queryMap.put("openid", openid);

		url = buildUrl(url, queryMap);

		// The request runs outside the try, so only JSON and parsing failures are caught.
		String json = HttpPoster.get(url);

		List<String> keys = new ArrayList();
		keys.add("openid");
		keys.add("unionid");
		keys.add("nickname");
		keys.add("headimgurl");
		keys.add("sex");
		keys.add("province");
		keys.add("city");
		keys.add("country");
		// Asks for eight profile fields from the reply.
		ResultParser fieldListParser = new FieldListParser(keys);

		MapResult mapResult = null;
		try {
			mapResult = (MapResult) fieldListParser.parse(null, new JSONObject(json));
		} catch (Exception e) {

		}
		return mapResult;
	}

	/**
	 * 获取Access Token
	 */
	public static MapResult getAccessToken(String appId, String secret,
			String code) {
		String url = "/sns/oauth2/access_token";
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("appid", appId);
		queryMap.put("secret", secret);
		queryMap.put("code", code);
		// Exchanges an authorization code for an access token and openid.
		queryMap.put("grant_type", "authorization_code");

		url = buildUrl(url, queryMap);

		String json = HttpPoster.get(url);

		List<String> keys = new ArrayList();
		keys.add("access_token");
		keys.add("openid");
		ResultParser fieldListParser = new FieldListParser(keys);

		MapResult mapResult = null;
		try {
			mapResult = (MapResult) fieldListParser.parse(null, new JSONObject(json));
		} catch (Exception e) {

		}
		return mapResult;
	}

	/**
	 * 生成URL
	 */
	public static String buildUrl(String apiEndpoint, Map<String, String> kvs) {
		String baseUrl = ServerUrls.weChatUrl + apiEndpoint;
		String url = baseUrl + "?";
		// Each pair becomes name=value followed by &, in HashMap order; for example /sns/userinfo
		// with {openid=o} gives the weChatUrl base followed by /sns/userinfo?openid=o&.
		for (String name : kvs.keySet()) {
			url += name + "=" + kvs.get(name) + "&";
		}

		return url;
	}
}
