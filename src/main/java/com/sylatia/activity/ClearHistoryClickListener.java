/*
 * Handles a click on the clear icon in the search history header. It wipes stored history through
 * AppStore, asks the activity to refresh, and reports the search_clear_history event through
 * StatService.
 */
package com.sylatia.activity;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.util.AppStore;

class ClearHistoryClickListener implements View.OnClickListener {
	final SearchWordAdapter adapter;

	ClearHistoryClickListener(SearchWordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppStore.clearSearchHistory(adapter.activity.context);
		adapter.activity.refresh();
		StatService.onEvent(adapter.activity.context, "search_clear_history",
				"");
	}
}
