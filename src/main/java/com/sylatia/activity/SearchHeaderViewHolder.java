package com.sylatia.activity;

import android.widget.TextView;

/**
 * Caches the word view of one search word row.
 */
class SearchHeaderViewHolder {

	TextView titleView;

	final SearchActivity activity;

	SearchHeaderViewHolder(SearchActivity activity) {
		this.activity = activity;
	}
}
