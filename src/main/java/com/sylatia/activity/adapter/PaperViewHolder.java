/*
 * Caches the four views of one paper row, filled once per inflation by PaperAdapter.
 */
package com.sylatia.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PaperViewHolder {
	TextView titleView;
	TextView basicsView;
	TextView summaryView;
	ImageView summaryImage;
	final PaperAdapter owner;

	PaperViewHolder(PaperAdapter adapter) {
		owner = adapter;
	}
}
