package com.sylatia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylatia.wechat.result.MapResult;

import org.json.JSONObject;
import org.junit.Test;

public class FieldListParserTest {

	@Test
	public void missingKeysGiveEmptyStrings() throws Exception {
		JSONObject json = new JSONObject("{\"status\":\"1\",\"user\":{\"id\":\"u1\"}}");

		MapResult result = (MapResult) new FieldListParser("status", "count", "user.id", "user.email", "other.id")
				.parse(null, json);

		assertTrue(result.isSuccess());
		assertEquals("1", result.getValue("status"));
		assertEquals("", result.getValue("count"));
		assertEquals("u1", result.getValue("user.id"));
		assertEquals("", result.getValue("user.email"));
		assertEquals("", result.getValue("other.id"));
		assertEquals(5, result.getMap().size());
	}
}
