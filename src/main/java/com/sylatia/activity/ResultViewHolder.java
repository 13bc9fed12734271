/*
 * Holds the title, summary and details views of one search result row for SearchResultAdapter.
 */
package com.sylatia.activity;

import android.widget.TextView;

class ResultViewHolder {
	final SearchResultAdapter adapter;
	TextView titleView;
	TextView summaryView;
	TextView basicsView;

	ResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
