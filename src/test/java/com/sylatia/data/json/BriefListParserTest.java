/*
 * Checks BriefListParser on a briefs array: each brief's uuid and time are read, and
 * is_special_issue "TRUE" counts as special while "1" does not. A single brief without time fails
 * the whole result.
 */
package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Collection;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BriefListParserTest {

	private static String brief(String n, String special) {
		// For example, brief("1", "TRUE") gives uuid b1, time t1, pub_time p1, share_title s1 and
		// share_description d1.
		return "{'uuid':'b" + n + "','time':'t" + n + "','pub_time':'p" + n + "','share_title':'s" + n
				+ "','share_description':'d" + n + "','is_special_issue':'" + special + "'}";
	}

	@Test
	public void parsesTwoBriefs() throws Exception {
		Result result = Bodies.parse(new BriefListParser(), "{'briefs':[" + brief("1", "TRUE") + "," + brief("2", "1") + "]}");

		assertTrue(result.isSuccess());
		List<Collection> briefs = (List<Collection>) result.getData();
		assertEquals(2, briefs.size());
		assertEquals("b1", briefs.get(0).getUuid());
		assertEquals("t2", briefs.get(1).getTime());
		assertTrue(briefs.get(0).isSpecial());
		assertFalse(briefs.get(1).isSpecial());
	}

	@Test
	public void missingTimeFails() throws Exception {
		// The first brief is complete; only the second lacks time, and the whole parse still
		// fails.
		String body = "{'briefs':[" + brief("1", "true") + "," + Bodies.without(brief("2", "true"), "time") + "]}";

		assertFalse(Bodies.parse(new BriefListParser(), body).isSuccess());
	}
}
