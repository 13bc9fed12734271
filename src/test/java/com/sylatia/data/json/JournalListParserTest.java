package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Journal;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JournalListParserTest {

	private static String journal(String n) {
		return "{'id':'" + n + "','uuid':'j" + n + "','name':'name" + n + "','image':'i" + n + "','description':'d" + n + "'}";
	}

	@Test
	public void parsesTwoJournals() throws Exception {
		String second = journal("2").replace("}", ",'latest_daily_uuid':'d9','editors':[{'key':'k','value':'v'}]}");
		Result result = Bodies.parse(new JournalListParser(), "{'journals':[" + journal("1") + "," + second + "]}");

		assertTrue(result.isSuccess());
		List<Journal> journals = ((ListResult) result).getList();
		assertEquals(2, journals.size());
		assertEquals("j1", journals.get(0).getUuid());
		assertEquals("name2", journals.get(1).getName());
		assertEquals("d9", journals.get(1).getLatestDailyUuid());
		assertEquals(1, journals.get(1).getEditors().size());
	}

	@Test
	public void missingDescriptionFails() throws Exception {
		String body = "{'journals':[" + journal("1") + "," + Bodies.without(journal("2"), "description") + "]}";

		assertFalse(Bodies.parse(new JournalListParser(), body).isSuccess());
	}
}
