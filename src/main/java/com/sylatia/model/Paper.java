package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paper. Many fields hold other content than their names say: e.g. doi is the summary,
 * citationText the DOI, free "liked by me", openAccess "collected by me" and relatedPapers the
 * comments; see the parsers in com.sylatia.data.json.
 */
public class Paper implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String title;
	private String shortTitle;
	private String fullTitle;
	private String subtitle;
	private String author;
	private String journal;
	private String volume;
	private String pages;
	private String issue;
	private String language;
	private String impactFactor;
	private String url;
	private String keywords;
	private String isbn;
	private String publishYear;
	private String publishDate;
	private String pageRange;
	private String cites;
	private String summary;
	private String doi;
	private String citationText;
	private String pdfUrl;
	private String sourceText;
	private String reviewers;
	private String publisher;
	private String abstractText;
	private String note;
	private boolean open;
	private boolean free;
	private int viewCount;
	private int shareCount;
	private boolean openAccess;
	private int downloadCount;
	private List<Tag> tags = new ArrayList<Tag>();
	private List<PaperLink> references = new ArrayList<PaperLink>();
	private List<Category> relatedPapers = new ArrayList<Category>();

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getFullTitle() {
		return fullTitle;
	}

	public void setFullTitle(String fullTitle) {
		this.fullTitle = fullTitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getImpactFactor() {
		return impactFactor;
	}

	public void setImpactFactor(String impactFactor) {
		this.impactFactor = impactFactor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getPublishYear() {
		return publishYear;
	}

	public void setPublishYear(String publishYear) {
		this.publishYear = publishYear;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPageRange() {
		return pageRange;
	}

	public void setPageRange(String pageRange) {
		this.pageRange = pageRange;
	}

	public void setCites(String cites) {
		this.cites = cites;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDoi() {
		return doi;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public String getCitationText() {
		return citationText;
	}

	public void setCitationText(String citationText) {
		this.citationText = citationText;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public void setReviewers(String reviewers) {
		this.reviewers = reviewers;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public boolean isOpenAccess() {
		return openAccess;
	}

	public void setOpenAccess(boolean openAccess) {
		this.openAccess = openAccess;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<PaperLink> getReferences() {
		return references;
	}

	public void setReferences(List<PaperLink> references) {
		this.references = references;
	}

	public List<Category> getRelatedPapers() {
		return relatedPapers;
	}

	public void setRelatedPapers(List<Category> relatedPapers) {
		this.relatedPapers = relatedPapers;
	}

	public boolean matchesIdOrCode(String value) {
		return TextUtils.equals(id, value) || TextUtils.equals(code, value);
	}

	public String getDisplayName() {
		return title;
	}

	public String getShortName() {
		return shortTitle;
	}

	public List<Tag> getTagsOfType(TagType type) {
		List<Tag> list = new ArrayList<Tag>();
		for (Tag tag : tags) {
			if (tag.getType() == type) {
				list.add(tag);
			}
		}
		return list;
	}

	/**
	 * Returns the tag whose value (its shown name) is the given text, or null.
	 */
	public Tag findTagByName(String name) {
		for (Tag tag : tags) {
			if (TextUtils.equals(tag.getValue(), name)) {
				return tag;
			}
		}
		return null;
	}
}
