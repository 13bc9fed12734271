package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Tag;
import com.sylatia.model.TagType;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonListParserTest {

	private static String person(String n) {
		return "{'id':'" + n + "','uuid':'p" + n + "','name':'name" + n + "','other_name':'o" + n + "','image':'i" + n
				+ "','description':'d" + n + "','remark':'r" + n + "'}";
	}

	@Test
	public void parsesTwoPersons() throws Exception {
		Result result = Bodies.parse(new PersonListParser(), "{'persons':[" + person("1") + "," + person("2") + "]}");

		assertTrue(result.isSuccess());
		List<Tag> persons = ((ListResult) result).getList();
		assertEquals(2, persons.size());
		assertEquals(TagType.PERSON, persons.get(0).getType());
		assertEquals("p2", persons.get(1).getCode());
		assertEquals("o2", persons.get(1).getDisplayName());
	}

	@Test
	public void missingRemarkFails() throws Exception {
		String body = "{'persons':[" + person("1") + "," + Bodies.without(person("2"), "remark") + "]}";

		assertFalse(Bodies.parse(new PersonListParser(), body).isSuccess());
	}
}
