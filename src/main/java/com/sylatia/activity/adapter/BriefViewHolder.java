/*
 * Caches one brief row's title, description and time views, filled once when BriefAdapter inflates
 * the row.
 */
package com.sylatia.activity.adapter;

import android.widget.TextView;

class BriefViewHolder {
	TextView titleView;
	TextView descriptionView;
	TextView timeView;
	final BriefAdapter owner;

	BriefViewHolder(BriefAdapter adapter) {
		owner = adapter;
	}
}
