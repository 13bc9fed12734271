/*
 * Consumes every group header click by returning true, so tapping a group never expands or
 * collapses it.
 */
package com.sylatia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class SearchGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final SearchActivity activity;

	SearchGroupClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
