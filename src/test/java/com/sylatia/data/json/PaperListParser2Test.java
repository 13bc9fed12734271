package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Pagination;
import com.sylatia.wechat.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperListParser2Test {

	private static String body(String terms) throws Exception {
		return "{'total':2,'limit':20,'page':1,'papers':[" + Bodies.paper("1") + "," + Bodies.paper("2") + "]" + terms + "}";
	}

	@Test
	public void parsesAPageOfTwoPapers() throws Exception {
		Result result = Bodies.parse(new PaperListParser2(), body(",'terms':['cell','gene']"));

		assertTrue(result.isSuccess());
		Pagination page = (Pagination) result.getData();
		assertEquals(2, page.getTotal());
		assertEquals(2, page.getItems().size());
		assertEquals("lb_title2", page.getItems().get(1).getLabeledTitle());
	}

	@Test
	public void missingTermsFails() throws Exception {
		assertFalse(Bodies.parse(new PaperListParser2(), body("")).isSuccess());
	}
}
