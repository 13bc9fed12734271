package com.sylatia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's own API server: answers the "/appl/..." calls of ApiService from the data
 * of a {@link Store}, serves the files the data names (images, the update package, a PDF) and the
 * about page, and answers WeChatApi's two sign-in calls in place of WeChat. It listens on loopback
 * only; "sylatia.server" sets the address written into its data when the app reaches it otherwise.
 */
public class ApiServer implements HttpHandler {

	private final String base;
	private Store store;
	/** WeChat access token to openid. */
	private final Map<String, String> wxTokens = new HashMap<String, String>();

	private ApiServer(String base) throws Exception {
		this.base = base;
		this.store = new Store(base);
	}

	/** Starts a server on the loopback port given (0: a free one); base null means its own loopback address. */
	public static ApiServer start(int port, String base) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ApiServer server = new ApiServer(base != null ? base : "http://127.0.0.1:" + http.getAddress().getPort());
		http.createContext("/", server);
		http.start();
		return server;
	}

	/** Starts a server in-process on a free port. */
	public static ApiServer start() throws Exception {
		return start(0, null);
	}

	public String getBase() {
		return base;
	}

	/** Puts the seed data back, as at the start. */
	public void reset() throws Exception {
		store = new Store(base);
		wxTokens.clear();
	}

	/** Sets a value of the global data that "globalbal" answers, for a test that needs other than the seed's. */
	public void setGlobal(String key, String value) throws Exception {
		store.setGlobal(key, value);
	}

	/** What the server keeps under key for the client token (null if nothing), e.g. "xg_token". */
	public String session(String token, String key) throws Exception {
		synchronized (store) {
			return store.session(token).optString(key, null);
		}
	}

	/** Serves on the port given (default 8090) until stopped. */
	public static void main(String[] args) throws Exception {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, System.getProperty("sylatia.server"));
		System.out.println("Stand-in API server serving " + server.getBase());
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		try {
			Map<String, String> params = params(ex);
			JSONObject out = null;
			if (path.startsWith("/appl/")) {
				try {
					out = store.call(path.substring(6).split("/"), params);
				} catch (Store.Fail f) {
					out = new JSONObject().put("rt", "0").put("msg", f.getMessage());
				}
			} else if (path.startsWith("/sns/")) {
				out = wechat(path, params);
			} else if (path.equals("/about")) {
				send(ex, 200, "text/html; charset=utf-8", ABOUT.getBytes("UTF-8"));
				return;
			} else if (path.startsWith("/static/") && !path.contains("..")) {
				InputStream in = ApiServer.class.getResourceAsStream("/server" + path);
				if (in != null) {
					send(ex, 200, type(path), Store.bytes(in));
					return;
				}
			}
			if (out == null) {
				send(ex, 404, "application/json; charset=utf-8", "{\"rt\":\"0\",\"msg\":\"not found\"}".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** WeChat's OAuth calls: a token and an openid for any non-empty code, then that openid's profile. */
	private synchronized JSONObject wechat(String path, Map<String, String> q) throws Exception {
		if (path.equals("/sns/oauth2/access_token")) {
			String code = q.get("code");
			if (code == null) {
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			}
			String token = UUID.randomUUID().toString().replace("-", ""), openid = "o" + hash(code);
			wxTokens.put(token, openid);
			return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", hash(token))
					.put("openid", openid).put("scope", "snsapi_userinfo");
		}
		if (path.equals("/sns/userinfo")) {
			String openid = wxTokens.get(q.get("access_token"));
			if (openid == null || !openid.equals(q.get("openid"))) {
				return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
			}
			return new JSONObject().put("openid", openid).put("nickname", "微信用户" + openid.substring(1, 5)).put("sex", 1)
					.put("province", "Beijing").put("city", "Beijing").put("country", "CN")
					.put("headimgurl", base + "/static/img/avatar.png").put("privilege", new JSONArray())
					.put("unionid", "n" + openid.substring(1));
		}
		return null;
	}

	private static String hash(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d)).substring(0, 12);
	}

	/** Query and form body params, the body's winning; empty and "null" values count as absent. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = Store.read(ex.getRequestBody());
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parse(body, params);
		}
		return params;
	}

	private static void parse(String s, Map<String, String> params) throws IOException {
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			if (!v.isEmpty() && !v.equals("null")) {
				params.put(k, v);
			}
		}
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static final String ABOUT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>关于我们</title></head>"
			+ "<body><h1>关于我们</h1><p>每天为你精选各领域期刊的重要论文：订阅期刊日报，阅读论文摘要，收藏、评论并与朋友分享。</p>"
			+ "<p>欢迎通过应用内的设置页留下邮箱，与我们联系。</p></body></html>";
}
