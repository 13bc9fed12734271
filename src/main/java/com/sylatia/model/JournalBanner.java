/*
 * Plain holder filled by Journal.addBanner; its public fields are set directly.
 */
package com.sylatia.model;

/**
 * A row of a journal's "editor_more" list.
 */
public class JournalBanner {
	public Orientation orientation;
	public String name;
	public String description;
	public String imageUrl;
}
