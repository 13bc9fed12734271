/*
 * Hands on the Result's data cast to a model Collection, not a java.util one.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.model.Collection;
import com.sylatia.wechat.result.Result;

class DailyParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseDaily(r);
	}

	public Collection parseDaily(Result r) {
		return (Collection) r.getData();
	}
}
