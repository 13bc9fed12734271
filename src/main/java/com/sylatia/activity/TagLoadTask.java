/*
 * Background task that loads one page of a tag through ApiService.getTag, using the token, tag
 * code and page given at construction.
 */
package com.sylatia.activity;

import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Tag;

class TagLoadTask extends NetworkTask {
	final TagActivity activity;
	private final String token;
	private final String tagCode;
	private final int page;

	TagLoadTask(TagActivity activity, String token, String tagCode, int page) {
		this.activity = activity;
		this.token = token;
		this.tagCode = tagCode;
		this.page = page;
	}

	protected Tag queryInBackground(Void... params) {
		Tag result = null;
		try {
			result = ApiService.getTag(token, tagCode, page);
		} catch (Exception ex) {
			// do nothing
		}
		// Any exception from the call is swallowed, so a failed load returns null.
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryInBackground((Void[]) params);
	}
}
