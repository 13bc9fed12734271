/*
 * Applies one page of search results to SearchResultActivity. A keyword that differs from the
 * current one, ignoring case, starts a fresh Pagination before merging, so pages from the earlier
 * query are dropped.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Pagination;

class SearchResultCallback extends NetworkResultCallback {
	final SearchResultActivity activity;
	private final String keyword;

	SearchResultCallback(SearchResultActivity activity,
			NetworkTask networkTask, String keyword) {
		super(networkTask);
		this.activity = activity;
		this.keyword = keyword;
	}

	public void onSearchResult(Pagination result) {
		// For example, with the current keyword "cell", a result for "Cell" appends to the
		// existing list, while a result for "gene" resets it first.
		if (!keyword.equalsIgnoreCase(activity.keyword)) {
			activity.keyword = keyword;
			activity.result = new Pagination();
		}

		// A null result leaves the list untouched, but the keyword still enters the search history.
		if (result != null) {
			activity.mergeResult(result);
			activity.refreshView();
		}
		activity.saveSearchHistory(keyword);
	}

	@Override
	public void onResult(Object data) {
		onSearchResult((Pagination) data);
	}

}
