/*
 * Background task that fetches one page of search results through ApiService.search, using the
 * token, query and page number given at construction.
 */
package com.sylatia.activity;

import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Pagination;

class SearchResultTask extends NetworkTask {
	final SearchResultActivity activity;
	private final int page;
	private final String token;
	private final String query;

	SearchResultTask(SearchResultActivity activity, String token,
			String query, int page) {
		this.activity = activity;
		this.token = token;
		this.query = query;
		this.page = page;
	}

	protected Pagination queryInBackground(Void... params) {
		Pagination result = null;
		try {
			result = ApiService.search(token, query, page);
		} catch (Exception ex) {
			// do nothing
		}
		// Any exception from the call is swallowed, so a failed search returns null.
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryInBackground((Void[]) params);
	}
}
