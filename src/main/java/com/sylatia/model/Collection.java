/*
 * Models one issue as the parsers build it and the screens compare it. Issues link to their
 * neighbours through parent and next, and hold their rows as CollectionItems beside the loaded
 * papers and tags. equals and hashCode look only at the issue's own fields and rows, so a reload
 * of the same issue with the same rows compares equal even when its papers or tags were filled
 * differently.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A daily issue or a brief: uuid is the public id, time the "yyyy-MM-dd" date and shareTitle the
 * headline. parent is the older issue.
 */
public class Collection {
	private String uuid;
	private String id;
	private String time;
	private String pubTime;
	private String shareTitle;
	private String shareDescription;
	private boolean special;
	private String image;
	private Collection parent;
	private Collection next;
	/**
	 * The three lists start empty rather than null, so addItem and equals can use them without a
	 * check; the setters can still replace them.
	 */
	private List<CollectionItem> items = new ArrayList<CollectionItem>();
	private List<Paper> papers = new ArrayList<Paper>();
	private List<Tag> tags = new ArrayList<Tag>();

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A null other gives false; two issues that both lack a uuid count as the same.
	 */
	public boolean hasSameUuid(Collection other) {
		return other != null && TextUtils.equals(uuid, other.uuid);
	}

	public boolean matchesUuid(String uuid) {
		return TextUtils.equals(this.uuid, uuid);
	}

	/**
	 * True when there is no id to load this issue by.
	 */
	public boolean isInvalid() {
		// Example: a uuid of null or "" makes the issue invalid, while any other text, even " ",
		// does not.
		return TextUtils.isEmpty(uuid);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Collection getParent() {
		return parent;
	}

	public void setParent(Collection parent) {
		this.parent = parent;
	}

	public void setNext(Collection next) {
		this.next = next;
	}

	public List<CollectionItem> getItems() {
		return items;
	}

	public void setItems(List<CollectionItem> items) {
		this.items = items;
	}

	public void addItem(CollectionItem item) {
		items.add(item);
	}

	public List<Paper> getPapers() {
		return papers;
	}

	public void setPapers(List<Paper> papers) {
		this.papers = papers;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * Equal when the issue fields and the rows are the same, so a reloaded copy of an unchanged
	 * issue counts as no change.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Collection)) {
			return false;
		}
		Collection other = (Collection) o;
		// parent, next, papers and tags are left out, so comparing two issues never walks into
		// their neighbours; items are compared row by row in order, so the same rows reordered are
		// not equal.
		return TextUtils.equals(uuid, other.uuid) && TextUtils.equals(id, other.id)
				&& TextUtils.equals(time, other.time) && TextUtils.equals(pubTime, other.pubTime)
				&& TextUtils.equals(shareTitle, other.shareTitle)
				&& TextUtils.equals(shareDescription, other.shareDescription) && special == other.special
				&& TextUtils.equals(image, other.image) && items.equals(other.items);
	}

	@Override
	public int hashCode() {
		// Built from exactly the fields equals compares, so equal issues always give equal hashes.
		return Objects.hash(uuid, id, time, pubTime, shareTitle, shareDescription, special, image, items);
	}
}
