package com.sylatia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylatia.util.AppStore;

class SearchHistoryReceiver extends BroadcastReceiver {

	final SearchActivity activity;

	SearchHistoryReceiver(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves the query to the front of historyWords, removing an earlier copy so it appears once. Then
	 * it saves the list and refreshes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sylatia.ADD_SEARCH_HISTORY")) {
			String query = intent.getStringExtra("query");
			if (activity.historyWords.contains(query)) {
				activity.historyWords.remove(query);
			}
			activity.historyWords.add(0, query);
			AppStore.saveSearchHistory(context, activity.historyWords);
			activity.refresh();
		}
	}
}
