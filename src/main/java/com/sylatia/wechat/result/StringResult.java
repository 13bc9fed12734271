/*
 * Result carrying text, read through getText.
 */
package com.sylatia.wechat.result;

public class StringResult extends Result {

	/**
	 * Starts empty, so getText returns empty text rather than null when no text is given.
	 */
	private String data = "";

	public StringResult() {

	}

	public StringResult(String data) {
		this.data = data;
	}

	public String getText() {
		return data;
	}

	public String toString() {
		return "StringResult [data=" + data + ", status=" + status + "]";
	}
}
