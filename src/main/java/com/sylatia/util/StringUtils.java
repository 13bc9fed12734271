/*
 * Small text helpers: a blankness test, joining, taking the end of a string, and masking all but
 * the first character.
 */
package com.sylatia.util;

import java.util.List;

public class StringUtils {

	/**
	 * True for null or text made only of whitespace.
	 */
	public static boolean isBlank(String text) {
		// trim strips every character up to U+0020, so "  \t" counts as blank.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * The separator only goes between items: ["a","b","c"] with ", " gives "a, b, c". An empty
	 * list gives "", and a null item is appended as "null".
	 */
	public static String join(List<String> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items.get(i));
		}
		return sb.toString();
	}

	/**
	 * The last six characters, e.g. "#ff3a7bd5" gives "3a7bd5"; shorter text is returned whole.
	 */
	public static String lastSixChars(String text) {
		return text.length() <= 6 ? text : text.substring(text.length() - 6);
	}

	/**
	 * Keeps the first character and masks the rest with '*', e.g. "abcd" gives "a***".
	 */
	public static String maskSensitive(String text) {
		if (text == null || text.length() <= 1) {
			// Null and one-character text come back unchanged, so "a" stays "a".
			return text;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, 1));
		for (int i = 1; i < text.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}
}
