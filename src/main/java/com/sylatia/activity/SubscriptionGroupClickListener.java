/*
 * Consumes every group click by returning true, so tapping a subscription header never expands or
 * collapses its group.
 */
package com.sylatia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class SubscriptionGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SubscriptionActivity activity;

	SubscriptionGroupClickListener(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
