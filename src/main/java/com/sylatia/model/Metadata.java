package com.sylatia.model;

import java.io.Serializable;

/**
 * A message-centre entry: id is the time, category the content, summary and source the sender's
 * name and avatar, title, author and cover the paper's code, title and image, version the comment
 * id, and language and publishDate the replied user's name and reply.
 */
public class Metadata implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String category;
	private String summary;
	private String source;
	private String author;
	private String cover;
	private String version;
	private String title;
	private String language;
	private String publishDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
}
