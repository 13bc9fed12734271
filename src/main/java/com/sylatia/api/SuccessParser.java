/*
 * Turns a Result into its own success flag, boxed as a Boolean.
 */
package com.sylatia.api;

import com.sylatia.async.ResultConverter;
import com.sylatia.wechat.result.Result;

class SuccessParser implements ResultConverter {
	
	@Override
	public Object convert(Result r) {
		return isSuccess(r);
	}
	
	public Boolean isSuccess(Result r){
		return r.isSuccess();
	}
}
