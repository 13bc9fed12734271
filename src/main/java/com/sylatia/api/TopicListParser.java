/*
 * Casts the Result to ListResult and returns its list. It is a different class from the data.json
 * TopicListParser.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

import java.util.List;

class TopicListParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseTopics(r);
	}

	public List parseTopics(Result r) {
		ListResult r2 = (ListResult) r;
		return r2.getList();
	}
}
