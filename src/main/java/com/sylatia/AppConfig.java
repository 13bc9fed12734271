/*
 * Holds the WeChat app id that XunluApplication.onCreate registers with, alongside a secret.
 */
package com.sylatia;

/**
 * WeChat open platform credentials. These are placeholders, not real keys: put the app's own
 * registered values here.
 */
public class AppConfig {

	public static final String appId = "wx_placeholder_app_id";

	public static final String appSecret = "placeholder_app_secret";
}
