package com.sylatia.model;

/**
 * A row of a journal's "editor_more" list: imageUrl holds the name, title the image URL and link
 * the description.
 */
public class JournalBanner {
	public Orientation orientation;
	public String imageUrl;
	public String link;
	public String title;
}
