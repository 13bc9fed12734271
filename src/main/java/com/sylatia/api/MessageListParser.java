/*
 * Returns the Result's data cast to a List, and null data stays null.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;

import java.util.List;

class MessageListParser implements ResultConverter {

	@Override
	public Object convert(Result r) {
		return parseMessages(r);
	}
	
	public List parseMessages(Result r2){
		return (List) r2.getData();
	}
}
