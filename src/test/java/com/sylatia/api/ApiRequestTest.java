/*
 * Pins the contract of ApiRequest.parseResult. A JSON body whose rt is "1" reaches the parser and
 * can succeed, and KeyParser("token") then yields a StringResult holding that key's value. rt "0"
 * or "2", a missing rt, non-JSON text and a null body all give a failed Result. The third argument
 * is null in every case.
 */
package com.sylatia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.parser.DefaultParser;
import com.sylatia.parser.KeyParser;
import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	@Test
	public void rtOneHandsTheBodyToTheParser() {
		Result result = ApiRequest.parseResult(new KeyParser("token"), "{\"rt\":\"1\",\"token\":\"abc\"}", null);

		assertTrue(result.isSuccess());
		assertEquals("abc", ((StringResult) result).getText());
	}

	@Test
	public void anyOtherRtFailsWithoutTheParser() {
		assertFalse(ApiRequest.parseResult(new DefaultParser(), "{\"rt\":\"0\"}", null).isSuccess());
		assertFalse(ApiRequest.parseResult(new DefaultParser(), "{\"rt\":\"2\"}", null).isSuccess());
	}

	@Test
	public void missingRtBadJsonAndNullBodyFail() {
		assertFalse(ApiRequest.parseResult(new DefaultParser(), "{\"token\":\"abc\"}", null).isSuccess());
		assertFalse(ApiRequest.parseResult(new DefaultParser(), "<html>", null).isSuccess());
		assertFalse(ApiRequest.parseResult(new DefaultParser(), null, null).isSuccess());
	}
}
