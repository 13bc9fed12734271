/*
 * Returns the Result unchanged, so the converted value is the whole Result.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;

class IdentityParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return passThrough(r);
	}

	public Result passThrough(Result r) {
		return r;
	}
}
