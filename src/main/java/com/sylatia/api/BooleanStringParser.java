/*
 * Casts the Result to StringResult and gives true only for text equal to "true" in any case; null
 * or any other text gives false.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;

class BooleanStringParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseBoolean(r);
	}

	public Boolean parseBoolean(Result r) {
		StringResult r2 = (StringResult) r;
		String data = r2.getText();

		return "true".equalsIgnoreCase(data);
	}
}
