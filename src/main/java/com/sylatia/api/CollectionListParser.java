/*
 * Hands on the Result's data cast to a List. Data of another type throws ClassCastException.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;

import java.util.List;

class CollectionListParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseCollections(r);
	}

	public List parseCollections(Result r) {
		return (List) r.getData();
	}
}
