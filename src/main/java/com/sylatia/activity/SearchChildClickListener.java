/*
 * Opens SearchResultActivity for a tapped word in the search list, passing it as the word extra,
 * and logs which group the word came from.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mobstat.StatService;

class SearchChildClickListener implements ExpandableListView.OnChildClickListener {

	final SearchActivity activity;

	SearchChildClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String word = (String) activity.adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent();
		intent.putExtra("word", word);
		intent.setClass(activity.context, SearchResultActivity.class);
		activity.startActivity(intent);
		// Group 0 counts as history and every other group as hot words; for example, groupPosition
		// 1 logs search_query_hot.
		if (groupPosition == 0) {
			StatService.onEvent(activity.context, "search_query_history", word);
		} else {
			StatService.onEvent(activity.context, "search_query_hot", word);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
}
