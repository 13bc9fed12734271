/*
 * One row of a daily, made of a fixed kind and a value; two rows are equal when both kind and
 * value match.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.util.Objects;

/**
 * One row of a daily; value is the id of its paper or tag.
 */
public class CollectionItem {
	/**
	 * Final, so a row keeps its kind; only value can change after construction.
	 */
	private final ItemType type;
	private String value;

	public CollectionItem(ItemType type) {
		this.type = type;
	}

	/**
	 * Maps "paper", "tag" or "share" to its ItemType; any other text gives null.
	 */
	public static ItemType parseType(String type) {
		// Case is ignored, so "Paper" and "PAPER" both give PAPER; a null argument matches nothing
		// and gives null.
		for (ItemType t : ItemType.values()) {
			if (t.name().equalsIgnoreCase(type)) {
				return t;
			}
		}
		return null;
	}

	public ItemType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CollectionItem)) {
			return false;
		}
		CollectionItem other = (CollectionItem) o;
		return type == other.type && TextUtils.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, value);
	}
}
