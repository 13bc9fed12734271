package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic, person, periodical or keyword, with one or more loaded pages of its papers. name holds
 * the id, value the shown name and description the image URL.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String value;
	private String displayName;
	private String description;
	private String image;
	private List<Paper> items = new ArrayList<Paper>();
	private String details;
	private TagType type;
	private int count;
	private int factor;
	private int pageSize;

	/**
	 * Maps "person", "topic", "keyword" or "periodical" to its TagType; any other text gives null.
	 */
	public static TagType parseType(String type) {
		for (TagType t : TagType.values()) {
			if (t.name().equalsIgnoreCase(type)) {
				return t;
			}
		}
		return null;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<Paper> getItems() {
		return items;
	}

	public void setItems(List<Paper> items) {
		this.items = items;
	}

	public void setDetails(String details) {
		this.details = details;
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

	public void setFactor(int factor) {
		this.factor = factor;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean hasNoName() {
		return TextUtils.isEmpty(name);
	}

	public boolean matchesName(String value) {
		return TextUtils.equals(name, value);
	}

	public String getShortName() {
		return details;
	}

	public void addItems(List<Paper> papers) {
		items.addAll(papers);
	}

	/**
	 * The page to load next: pageSize + 1 while the loaded pages hold fewer than count papers,
	 * else pageSize itself.
	 */
	public int getPageCount() {
		return pageSize * factor < count ? pageSize + 1 : pageSize;
	}
}
