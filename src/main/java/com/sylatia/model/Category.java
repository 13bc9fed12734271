package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A comment on a paper: subtitle is the text, color the time, name the author id, description
 * the author nickname, code the avatar, level the praise count and enabled "praised by me".
 * parent is the replied-to comment, or null.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String subtitle;
	private String color;
	private String name;
	private String description;
	private String code;
	private String image;
	private int level;
	private boolean enabled;
	private Category parent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Category getParent() {
		return parent;
	}

	public void setParent(Category parent) {
		this.parent = parent;
	}

	public boolean matchesId(String id) {
		return TextUtils.equals(this.id, id);
	}

	public boolean isSameCategory(Category other) {
		return TextUtils.equals(id, other.id);
	}
}
