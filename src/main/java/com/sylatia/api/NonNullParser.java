/*
 * Gives true for any non-null ListResult and false for null. A Result of another type throws
 * ClassCastException in the cast.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

class NonNullParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return isPresent(r);
	}

	public Boolean isPresent(Result r) {
		ListResult r2 = (ListResult) r;
		return r2 != null;
	}
}
