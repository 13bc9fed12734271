/*
 * Kinds of daily rows, matched by name in CollectionItem.parseType.
 */
package com.sylatia.model;

/**
 * Kind of a row in a daily. SHARE rows are only added on the client.
 */
public enum ItemType {
	PAPER, TAG, SHARE
}
