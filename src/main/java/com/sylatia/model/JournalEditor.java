/*
 * Immutable key and value pair made by Journal.addEditor; toString joins them with a full-width
 * colon.
 */
package com.sylatia.model;

/**
 * One "key：value" line of a journal's editors.
 */
public class JournalEditor {
	private final String key;
	private final String value;

	JournalEditor(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + "：" + value;
	}
}
