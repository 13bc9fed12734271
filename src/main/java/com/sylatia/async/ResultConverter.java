/*
 * Turns a successful parsed Result into the object that NetworkTask hands to its callback.
 */
package com.sylatia.async;

import com.sylatia.wechat.result.Result;

public interface ResultConverter {

	Object convert(Result result);
	
}
