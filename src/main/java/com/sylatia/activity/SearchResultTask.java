package com.sylatia.activity;

import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Pagination;

/**
 * Requests one page of search results in the background. Any exception becomes a null result,
 * which SearchResultCallback treats as nothing to merge.
 */
class SearchResultTask extends NetworkTask {
	final SearchResultActivity activity;
	private final int page;
	private final String keyword;
	private final String scope;

	SearchResultTask(SearchResultActivity activity, String keyword,
			String scope, int page) {
		this.activity = activity;
		this.keyword = keyword;
		this.scope = scope;
		this.page = page;
	}

	protected Pagination queryInBackground(Void... params) {
		Pagination result = null;
		try {
			result = ApiService.search(keyword, scope, page);
		} catch (Exception ex) {
			// do nothing
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryInBackground((Void[]) params);
	}
}
