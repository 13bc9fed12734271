/*
 * Four tag kinds, each carrying a fixed display label that toString returns in place of the name.
 */
package com.sylatia.model;

/**
 * Kind of a tag; toString gives the label shown before a tag's name.
 */
public enum TagType {
	PERSON("人物"), TOPIC("专题"), KEYWORD("关键词"), PERIODICAL("期刊");

	private final String label;

	TagType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
