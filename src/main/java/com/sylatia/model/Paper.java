/*
 * Holds one paper as the JSON parsers fill it and the screens read it, with no logic in the
 * setters. Besides the bibliographic text it carries the user's state (praised, collected), its
 * counters and three lists: tags, download links and the first comments. The helpers at the end
 * search those lists or the identifiers, so callers can find a tag by kind or name and match a
 * paper by either id or code. Every field starts null, false or 0, and the lists start empty.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paper with its tags, download links and first comments; see the parsers in
 * com.sylatia.data.json. open is false when the server marks the paper "open_source".
 */
public class Paper implements Serializable {
	/**
	 * Fixed version id for Java serialization; every list element type here (Tag, PaperLink,
	 * Category) is Serializable too, so the paper is written together with its lists.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A paper has two identifiers; matchesIdOrCode accepts either one.
	 */
	private String id;
	private String code;
	private String title;
	private String englishTitle;
	private String shareTitle;
	private String labeledTitle;
	private String labeledSummary;
	private String typeName;
	private String periodical;
	private String periodicalId;
	private String periodicalLogo;
	private String time;
	private String impactFactor;
	private String summaryImageBig;
	private String summaryImageSmall;
	private String summaryImage;
	private String authors;
	private String firstAuthors;
	private String correspondingAuthors;
	private String keywords;
	private String englishSummary;
	private String summary;
	private String doi;
	private String publisher;
	private String publisherId;
	private String pubTime;
	private String collectionTime;
	private String downloadLink;
	private String downloadSource;
	private boolean open;
	private boolean praised;
	/**
	 * The counters are plain ints from the server; nothing here changes them when praised or
	 * collected is flipped, so a caller that toggles one must adjust the matching count itself.
	 */
	private int praiseCount;
	private int collectionCount;
	private boolean collected;
	private int commentCount;
	/**
	 * The lists start empty rather than null; getTagsOfType and findTagByName iterate tags
	 * directly, so setTags must be given a list, not null.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * Each PaperLink keeps a reference back to its paper; Java serialization handles that cycle
	 * and writes the paper only once.
	 */
	private List<PaperLink> links = new ArrayList<PaperLink>();
	/**
	 * commentCount is a separate field and is not derived from the size of this list.
	 */
	private List<Category> comments = new ArrayList<Category>();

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

	public String getEnglishTitle() {
		return englishTitle;
	}

	public void setEnglishTitle(String englishTitle) {
		this.englishTitle = englishTitle;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getLabeledTitle() {
		return labeledTitle;
	}

	public void setLabeledTitle(String labeledTitle) {
		this.labeledTitle = labeledTitle;
	}

	public String getLabeledSummary() {
		return labeledSummary;
	}

	public void setLabeledSummary(String labeledSummary) {
		this.labeledSummary = labeledSummary;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPeriodical() {
		return periodical;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	public void setPeriodicalId(String periodicalId) {
		this.periodicalId = periodicalId;
	}

	public String getPeriodicalLogo() {
		return periodicalLogo;
	}

	public void setPeriodicalLogo(String periodicalLogo) {
		this.periodicalLogo = periodicalLogo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImpactFactor() {
		return impactFactor;
	}

	public void setImpactFactor(String impactFactor) {
		this.impactFactor = impactFactor;
	}

	public String getSummaryImageBig() {
		return summaryImageBig;
	}

	public void setSummaryImageBig(String summaryImageBig) {
		this.summaryImageBig = summaryImageBig;
	}

	public String getSummaryImageSmall() {
		return summaryImageSmall;
	}

	public void setSummaryImageSmall(String summaryImageSmall) {
		this.summaryImageSmall = summaryImageSmall;
	}

	public String getSummaryImage() {
		return summaryImage;
	}

	public void setSummaryImage(String summaryImage) {
		this.summaryImage = summaryImage;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getFirstAuthors() {
		return firstAuthors;
	}

	public void setFirstAuthors(String firstAuthors) {
		this.firstAuthors = firstAuthors;
	}

	public String getCorrespondingAuthors() {
		return correspondingAuthors;
	}

	public void setCorrespondingAuthors(String correspondingAuthors) {
		this.correspondingAuthors = correspondingAuthors;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getEnglishSummary() {
		return englishSummary;
	}

	public void setEnglishSummary(String englishSummary) {
		this.englishSummary = englishSummary;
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

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getDownloadSource() {
		return downloadSource;
	}

	public void setDownloadSource(String downloadSource) {
		this.downloadSource = downloadSource;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<PaperLink> getLinks() {
		return links;
	}

	public void setLinks(List<PaperLink> links) {
		this.links = links;
	}

	public List<Category> getComments() {
		return comments;
	}

	public void setComments(List<Category> comments) {
		this.comments = comments;
	}

	public boolean matchesIdOrCode(String value) {
		// TextUtils.equals counts two nulls as equal, so a null value matches any paper whose id
		// or code is null. Example: id "12" and code "ab" match "12" and "ab" but not "AB".
		return TextUtils.equals(id, value) || TextUtils.equals(code, value);
	}

	/**
	 * Returns title, which has only this getter.
	 */
	public String getDisplayName() {
		return title;
	}

	public List<Tag> getTagsOfType(TagType type) {
		// Returns a new list, so changing it leaves tags alone; the order follows tags, the list
		// is empty when nothing matches, and a null type picks the tags whose type is null.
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
			// Scans in list order and returns the first match, so when two tags share a value the
			// later one is never found; a null name matches a tag whose value is null.
			if (TextUtils.equals(tag.getValue(), name)) {
				return tag;
			}
		}
		return null;
	}
}
