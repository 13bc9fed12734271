/*
 * Holds the name text view of one download link row, together with its adapter.
 */
package com.sylatia.activity;

import android.widget.TextView;

class DownloadLinkViewHolder {

	TextView nameView;
	final PaperDownloadLinkAdapter adapter;

	DownloadLinkViewHolder(PaperDownloadLinkAdapter adapter) {
		this.adapter = adapter;
	}
}
