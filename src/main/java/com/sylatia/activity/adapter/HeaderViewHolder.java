/*
 * Caches the views of one daily group header; it is created once per inflated header and reused
 * through the view tag.
 */
package com.sylatia.activity.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HeaderViewHolder {
	ImageView image;
	TextView titleView;
	TextView specialView;
	TextView monthView;
	TextView dayView;
	RelativeLayout calendarLayout;
	final DailyAdapter owner;

	HeaderViewHolder(DailyAdapter dailyAdapter) {
		owner = dailyAdapter;
	}
}
