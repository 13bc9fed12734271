/*
 * Builds the about page address once, when the class loads, from ServerUrls.shareUrl.
 */
package com.sylatia;

public class AboutUrls {

	public static String aboutUsUrl = ServerUrls.shareUrl + "/about";
}
