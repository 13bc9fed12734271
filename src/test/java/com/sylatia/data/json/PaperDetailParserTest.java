package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Paper;
import com.sylatia.model.TagType;
import com.sylatia.wechat.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperDetailParserTest {

	private static String body(String download) throws Exception {
		return "{'basic':" + Bodies.paper("1") + ",'my_praise':true,'my_collection':false," + download
				+ "'tags':[{'id':'g1','uuid':'t1','name':'Ann','type':'person'},{'id':'g2','uuid':'t2','name':'Cells','type':'topic'}],"
				+ "'links':[{'name':'PubMed','link':'http://a'},{'name':'DOI','link':'http://b'}],"
				+ "'comments':{'total':2,'comments':[" + CommentListParserTest.comment("1", null) + ","
				+ CommentListParserTest.comment("2", null) + "]}}";
	}

	@Test
	public void parsesThePaperWithTwoTagsLinksAndComments() throws Exception {
		Result result = Bodies.parse(new PaperDetailParser(), body("'download':{'link':'http://pdf','source':'src'},"));

		assertTrue(result.isSuccess());
		Paper paper = (Paper) result.getData();
		assertEquals("uuid1", paper.getCode());
		assertEquals("type_str1", paper.getTypeName());
		assertFalse(paper.isOpen());
		assertTrue(paper.isPraised());
		assertEquals(3, paper.getPraiseCount());
		assertEquals("src", paper.getDownloadSource());
		assertEquals(1, paper.getTagsOfType(TagType.PERSON).size());
		assertEquals("http://b", paper.getLinks().get(1).url);
		assertEquals(2, paper.getCommentCount());
		assertEquals(2, paper.getComments().size());
	}

	@Test
	public void missingDownloadFails() throws Exception {
		assertFalse(Bodies.parse(new PaperDetailParser(), body("")).isSuccess());
	}
}
