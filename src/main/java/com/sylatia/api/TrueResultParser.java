/*
 * Ignores the Result and always gives true, even for a failed one.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;

class TrueResultParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return toTrue(r);
	}

	public Boolean toTrue(Result r) {
		return true;
	}
}
