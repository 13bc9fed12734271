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
public class TopicListParserTest {

	private static String topic(String n) {
		return "{'id':'" + n + "','uuid':'t" + n + "','name':'name" + n + "','image':'i" + n + "','remark':'r" + n + "'}";
	}

	@Test
	public void parsesTwoTopics() throws Exception {
		Result result = Bodies.parse(new TopicListParser(), "{'topics':[" + topic("1") + "," + topic("2") + "]}");

		assertTrue(result.isSuccess());
		List<Tag> topics = ((ListResult) result).getList();
		assertEquals(2, topics.size());
		assertEquals(TagType.TOPIC, topics.get(1).getType());
		assertEquals("name1", topics.get(0).getValue());
	}

	@Test
	public void missingUuidFails() throws Exception {
		String body = "{'topics':[" + topic("1") + "," + Bodies.without(topic("2"), "uuid") + "]}";

		assertFalse(Bodies.parse(new TopicListParser(), body).isSuccess());
	}
}
