/*
 * Holds one comment as the parsers fill it and the screens read it; every field is set through a
 * setter and starts as null, 0 or false. A reply points to the comment it answers through parent,
 * itself a Category, so replies chain back toward the first comment.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A comment on a paper. praised means praised by me; parent is the replied-to comment, or null.
 */
public class Category implements Serializable {
	/**
	 * Fixed version id for Java serialization; parent is a Category too, so serializing a reply
	 * also writes the comment it answers.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String time;
	private String userId;
	private String userName;
	private String avatar;
	private String email;
	private int praiseCount;
	private boolean praised;
	private Category parent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public Category getParent() {
		return parent;
	}

	public void setParent(Category parent) {
		this.parent = parent;
	}

	/**
	 * TextUtils.equals counts two nulls as equal, so a comment without an id matches a null
	 * argument.
	 */
	public boolean matchesId(String id) {
		return TextUtils.equals(this.id, id);
	}

	/**
	 * Same null rule as matchesId; other itself must not be null, since its id is read directly.
	 */
	public boolean hasSameId(Category other) {
		return TextUtils.equals(id, other.id);
	}
}
