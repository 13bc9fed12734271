/*
 * Turns a map into JSON text with org.json's JSONObject.
 */
package com.sylatia.util;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * The map as a JSON object text; a null value is written as JSON null.
	 */
	public static String mapToJson(Map map) {
		return new JSONObject(map).toString();
	}
}
