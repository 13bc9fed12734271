package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Paper;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperListParserTest {

	@Test
	public void parsesTwoPapers() throws Exception {
		Result result = Bodies.parse(new PaperListParser(), "{'paper_list':[" + Bodies.paper("1") + "," + Bodies.paper("2") + "]}");

		assertTrue(result.isSuccess());
		List<Paper> papers = (List<Paper>) result.getData();
		assertEquals(2, papers.size());
		assertEquals("uuid1", papers.get(0).getCode());
		assertEquals("type2", papers.get(1).getTypeName());
		assertEquals("coll_time2", papers.get(1).getCollectionTime());
	}

	@Test
	public void missingCollTimeFails() throws Exception {
		String body = "{'paper_list':[" + Bodies.paper("1") + "," + Bodies.without(Bodies.paper("2"), "coll_time") + "]}";

		assertFalse(Bodies.parse(new PaperListParser(), body).isSuccess());
	}
}
