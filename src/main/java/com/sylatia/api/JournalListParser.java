/*
 * Casts the Result to ListResult and returns its list. A Result of another type throws
 * ClassCastException.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

import java.util.List;

class JournalListParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseJournals(r);
	}

	public List parseJournals(Result r) {
		ListResult r2 = (ListResult) r;
		return r2.getList();
	}
}
