/*
 * Computes MD5 over a string's UTF-8 bytes and writes it out as hex in two ways. Both share
 * digest, which turns the checked exceptions into IllegalStateException; every Java platform must
 * support MD5 and UTF-8, so these are not expected to occur.
 */
package com.sylatia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters, usable as a DiskCache key.
	 */
	public static String md5Hex(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest(text)) {
			// b & 0xff maps the signed byte to 0..255, and %02x pads it to two digits, so 0x0a
			// gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The older hex rendering: each byte is written without zero padding, so the result can be
	 * shorter than 32 characters.
	 */
	public static String md5Legacy(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest(text)) {
			// For example, byte 0x0a gives "a" here where md5Hex gives "0a".
			sb.append(Integer.toHexString(b & 0xff));
		}
		return sb.toString();
	}
}
