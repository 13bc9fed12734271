package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Tag;
import com.sylatia.model.TagType;
import com.sylatia.wechat.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagDetailParserTest {

	private static String body(String total) throws Exception {
		return "{'tag':{'id':'g1','uuid':'t1','name':'Cells','other_name':'o','image':'i','remark':'r','type':'topic'},"
				+ "'paper_list':{" + total + "'limit':20,'page':1,'papers':[" + Bodies.paper("1") + "," + Bodies.paper("2") + "]}}";
	}

	@Test
	public void parsesTheTagWithTwoPapers() throws Exception {
		Result result = Bodies.parse(new TagDetailParser(), body("'total':2,"));

		assertTrue(result.isSuccess());
		Tag tag = (Tag) result.getData();
		assertEquals("t1", tag.getCode());
		assertEquals(TagType.TOPIC, tag.getType());
		assertEquals(2, tag.getCount());
		assertEquals(2, tag.getItems().size());
		assertEquals("uuid2", tag.getItems().get(1).getCode());
	}

	@Test
	public void missingTotalFails() throws Exception {
		assertFalse(Bodies.parse(new TagDetailParser(), body("")).isSuccess());
	}
}
