package com.sylatia.activity;

import android.widget.TextView;

/**
 * Caches the title view of one search group header.
 */
class SearchHeaderViewHolder {

	TextView titleView;

	final SearchActivity activity;

	SearchHeaderViewHolder(SearchActivity activity) {
		this.activity = activity;
	}
}
