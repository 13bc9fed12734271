package com.sylatia.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A daily issue or a brief: id is the public uuid, title the "yyyy-MM-dd" date, shareImage the
 * headline, remark the header image and published the special-issue flag. parent is the older
 * issue.
 */
public class Collection {
	private String id;
	private String uuid;
	private String title;
	private String image;
	private String shareImage;
	private String description;
	private boolean published;
	private String remark;
	private Collection parent;
	private Collection next;
	private List<CollectionItem> items = new ArrayList<CollectionItem>();
	private List<Paper> papers = new ArrayList<Paper>();
	private List<Tag> tags = new ArrayList<Tag>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean hasSameId(Collection other) {
		return other != null && TextUtils.equals(id, other.id);
	}

	public boolean matchesId(String id) {
		return TextUtils.equals(this.id, id);
	}

	/**
	 * True when there is no id to load this issue by.
	 */
	public boolean isInvalid() {
		return TextUtils.isEmpty(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
		return TextUtils.equals(id, other.id) && TextUtils.equals(uuid, other.uuid)
				&& TextUtils.equals(title, other.title) && TextUtils.equals(image, other.image)
				&& TextUtils.equals(shareImage, other.shareImage)
				&& TextUtils.equals(description, other.description) && published == other.published
				&& TextUtils.equals(remark, other.remark) && items.equals(other.items);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, uuid, title, image, shareImage, description, published, remark, items);
	}
}
