package com.sylatia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sylatia.wechat.result.Result;
import com.sylatia.wechat.result.StringResult;

import org.json.JSONObject;
import org.junit.Test;

public class KeyParserTest {

	private static final String BODY = "{\"link\":\"top\",\"a\":{\"b\":\"inner\",\"c\":{\"d\":\"deep\"}}}";

	private static Result parse(String key) throws Exception {
		return new KeyParser(key).parse(null, new JSONObject(BODY));
	}

	@Test
	public void readsTopLevelAndOneNestedLevel() throws Exception {
		assertEquals("top", ((StringResult) parse("link")).getText());
		assertEquals("inner", ((StringResult) parse("a.b")).getText());
	}

	@Test
	public void onlyTheFirstTwoPartsOfADottedKeyAreUsed() throws Exception {
		assertEquals("inner", ((StringResult) parse("a.b.x")).getText());
	}

	@Test
	public void missingKeyAtEitherLevelFails() throws Exception {
		assertFalse(parse("nope").isSuccess());
		assertFalse(parse("a.nope").isSuccess());
		assertFalse(parse("nope.b").isSuccess());
	}
}
