/*
 * Checks CommentListParser on a comments array: content, user nickname and the numeric praise
 * count are read, and a reply object containing a comment becomes the parent. An empty reply
 * object yields a null parent. One comment whose user lacks email fails the whole list.
 */
package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Category;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentListParserTest {

	static String comment(String n, String reply) {
		// For example, comment("2", reply) gives id c2, praise_cnt 2 as a number and user u2 named
		// nick2; the reply key is added only when reply is not null.
		return "{'id':'c" + n + "','content':'text" + n + "','created':'now','praise_cnt':" + n + ",'my_praise':true,"
				+ "'user':{'id':'u" + n + "','nickname':'nick" + n + "','avatar':'a" + n + "','email':'e" + n + "'}"
				+ (reply == null ? "" : ",'reply':" + reply) + "}";
	}

	@Test
	public void parsesTwoCommentsAndTheRepliedComment() throws Exception {
		// The replied comment's user has no email, yet the parent is still built from it.
		String reply = "{'comment':{'id':'c1','content':'text1','created':'then'},'user':{'id':'u1','nickname':'nick1','avatar':'a1'}}";
		Result result = Bodies.parse(new CommentListParser(), "{'comments':[" + comment("1", "{}") + "," + comment("2", reply) + "]}");

		assertTrue(result.isSuccess());
		List<Category> comments = (List<Category>) result.getData();
		assertEquals(2, comments.size());
		assertEquals("text1", comments.get(0).getContent());
		assertEquals("nick2", comments.get(1).getUserName());
		assertEquals(2, comments.get(1).getPraiseCount());
		// The empty reply object {} gives no parent.
		assertNull(comments.get(0).getParent());
		assertEquals("c1", comments.get(1).getParent().getId());
	}

	@Test
	public void missingUserEmailFails() throws Exception {
		// Renaming the second comment's email key to mail leaves the first comment intact, and the
		// whole list still fails.
		String body = "{'comments':[" + comment("1", null) + "," + comment("2", null).replace("'email':'e2'", "'mail':'e2'") + "]}";

		assertFalse(Bodies.parse(new CommentListParser(), body).isSuccess());
	}
}
