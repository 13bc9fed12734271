/*
 * Reads both base addresses from system properties once, at class load; the fields stay writable,
 * but prefixes already built keep the old value.
 */
package com.sylatia;

public class ServerUrls {

	/**
	 * API base; ApiService.buildUrl appends "/appl/..." to it. Set with the system property
	 * "sylatia.server".
	 */
	public static String shareUrl = System.getProperty("sylatia.server", "http://127.0.0.1:8090");

	/**
	 * WeChat OAuth base. Set with the system property "sylatia.wechat"; defaults to WeChat's own host.
	 */
	public static String weChatUrl = System.getProperty("sylatia.wechat", "https://api.weixin.qq.com");
}
