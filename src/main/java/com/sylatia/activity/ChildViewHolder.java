package com.sylatia.activity;

import android.widget.TextView;

import com.sylatia.view.RoundedCornersImage;

/**
 * Caches a journal row's views. editorView shows the journal description, not an editor.
 */
class ChildViewHolder {
	final SubscriptionAdapter adapter;
	TextView nameView;
	TextView editorView;
	RoundedCornersImage logoView;
	TextView subscribeView;

	ChildViewHolder(SubscriptionAdapter adapter) {
		this.adapter = adapter;
	}
}
