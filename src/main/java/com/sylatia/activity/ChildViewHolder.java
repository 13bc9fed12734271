/*
 * Holds the views of one child row of the subscription list, so SubscriptionAdapter.getChildView
 * looks them up only once per inflated row.
 */
package com.sylatia.activity;

import android.widget.TextView;

import com.sylatia.view.RoundedCornersImage;

/**
 * Caches a journal row's views.
 */
class ChildViewHolder {
	final SubscriptionAdapter adapter;
	TextView nameView;
	TextView descriptionView;
	RoundedCornersImage logoView;
	TextView subscribeView;

	ChildViewHolder(SubscriptionAdapter adapter) {
		this.adapter = adapter;
	}
}
