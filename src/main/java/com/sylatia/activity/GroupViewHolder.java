/*
 * Holds the header layout and gap view of a subscription group row so they can be reused.
 */
package com.sylatia.activity;

import android.view.View;
import android.widget.LinearLayout;

class GroupViewHolder {
	final SubscriptionAdapter adapter;
	LinearLayout headLayout;
	View gapView;

	GroupViewHolder(SubscriptionAdapter adapter) {
		this.adapter = adapter;
	}
}
