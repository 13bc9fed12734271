/*
 * One labelled download URL, tied to its Paper through a final back reference.
 */
package com.sylatia.model;

import java.io.Serializable;

/**
 * A download link of a paper.
 */
public class PaperLink implements Serializable {
	private static final long serialVersionUID = 1L;

	final Paper paper;
	public String label;
	public String url;

	public PaperLink(Paper paper) {
		this.paper = paper;
	}
}
