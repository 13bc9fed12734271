/*
 * Handles group clicks on the daily list by returning true, which consumes every group click so
 * tapping a group never expands or collapses it.
 */
package com.sylatia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class DailyGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DailyActivity activity;

	DailyGroupClickListener(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
