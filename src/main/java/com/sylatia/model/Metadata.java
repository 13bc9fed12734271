/*
 * Holds one message-centre entry as parsed, with plain getters and setters and no checks, so every
 * field starts null until a setter fills it. commentId and paperId identify the comment and the
 * paper it sits on, while the sender and paper fields carry what is shown beside it. For a reply,
 * replyUserName and replyContent describe the replied-to side; otherwise they stay null.
 */
package com.sylatia.model;

import java.io.Serializable;

/**
 * A message-centre entry about a comment on a paper; the reply fields are set only for a reply.
 */
public class Metadata implements Serializable {
	/**
	 * Fixed version id for Java serialization; every field is a String, so the whole entry can be
	 * written.
	 */
	private static final long serialVersionUID = 1L;

	private String time;
	private String content;
	private String senderName;
	private String senderAvatar;
	private String paperTitle;
	private String paperImage;
	private String commentId;
	private String paperId;
	private String replyUserName;
	private String replyContent;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public String getPaperTitle() {
		return paperTitle;
	}

	public void setPaperTitle(String paperTitle) {
		this.paperTitle = paperTitle;
	}

	public String getPaperImage() {
		return paperImage;
	}

	public void setPaperImage(String paperImage) {
		this.paperImage = paperImage;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
