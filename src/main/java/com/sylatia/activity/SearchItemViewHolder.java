package com.sylatia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the title, container, icon and divider views of one search group header.
 */
class SearchItemViewHolder {

	TextView titleView;
	LinearLayout container;
	ImageView iconView;
	View divider;

	final SearchActivity activity;

	SearchItemViewHolder(SearchActivity activity) {
		this.activity = activity;
	}
}
