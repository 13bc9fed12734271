/*
 * Holds one tag and the papers loaded for it so far, page by page: items grows through addItems,
 * page records the last page loaded, limit the page length and count the total, and getNextPage
 * turns those into the next page to fetch. parseType maps the server's kind text to TagType.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic, person, periodical or keyword, with one or more loaded pages of its papers. value is
 * the shown name.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String value;
	private String displayName;
	private String imageUrl;
	private String remark;
	/**
	 * Starts empty, so addItems can append straight away.
	 */
	private List<Paper> items = new ArrayList<Paper>();
	private String description;
	private TagType type;
	private int count;
	private int limit;
	private int page;

	/**
	 * Maps "person", "topic", "keyword" or "periodical" to its TagType; any other text gives null.
	 */
	public static TagType parseType(String type) {
		for (TagType t : TagType.values()) {
			// Matches the enum name, not the toString label: "Topic" gives TOPIC, while the label
			// text or null gives null.
			if (t.name().equalsIgnoreCase(type)) {
				return t;
			}
		}
		return null;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Paper> getItems() {
		return items;
	}

	public void setItems(List<Paper> items) {
		this.items = items;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TagType getType() {
		return type;
	}

	public void setType(TagType type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean hasNoId() {
		return TextUtils.isEmpty(id);
	}

	public boolean matchesId(String value) {
		// Two nulls count as equal, so a tag without an id matches a null value.
		return TextUtils.equals(id, value);
	}

	public String getDescription() {
		return description;
	}

	public void addItems(List<Paper> papers) {
		items.addAll(papers);
	}

	/**
	 * The page to load next: page + 1 while the loaded pages hold fewer than count papers,
	 * else page itself.
	 */
	public int getNextPage() {
		// Example: page 1, limit 10 and count 25 give 10 < 25, so 2; page 3 gives 30, not below
		// 25, so it stays 3. Until limit is set it is 0, so the page keeps advancing while count
		// is above 0.
		return page * limit < count ? page + 1 : page;
	}
}
