/*
 * Builds the share-page prefixes once, at class load, from ServerUrls.shareUrl, so a later change
 * to shareUrl does not reach them.
 */
package com.sylatia;

/**
 * Share-page prefixes. Callers append an id (or an encoded keyword) and DeviceUtil.buildKfSuffix,
 * so each ends with "/".
 */
public class PageUrls {

	public static String papersReadUrl = ServerUrls.shareUrl + "/papers/read/";

	public static String dailyShowUrl = ServerUrls.shareUrl + "/daily/show/";

	public static String discoveryRecommendUrl = ServerUrls.shareUrl + "/discovery/recommend/";

	public static String discoverySearchUrl = ServerUrls.shareUrl + "/discovery/search/";
}
