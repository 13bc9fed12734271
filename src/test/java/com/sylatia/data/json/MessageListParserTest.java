package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Metadata;
import com.sylatia.wechat.result.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListParserTest {

	private static String message(String n, String extra) {
		return "{'created':'c" + n + "','content':'text" + n + "','sender':{'nickname':'nick" + n + "','avatar':'a" + n + "'},"
				+ "'paper_title':'pt" + n + "','paper_summary_image':'i" + n + "','comment_id':'" + n + "','paper_id':'p" + n + "'"
				+ extra + "}";
	}

	@Test
	public void parsesTwoMessages() throws Exception {
		Result result = Bodies.parse(new MessageListParser(), "{'messages':[" + message("1", "") + ","
				+ message("2", ",'reply_username':'bob','reply_content':'hi'") + "]}");

		assertTrue(result.isSuccess());
		List<Metadata> messages = (List<Metadata>) result.getData();
		assertEquals(2, messages.size());
		assertEquals("nick1", messages.get(0).getSenderName());
		assertEquals("p2", messages.get(1).getPaperId());
		assertNull(messages.get(0).getReplyUserName());
		assertEquals("bob", messages.get(1).getReplyUserName());
	}

	@Test
	public void missingSenderFails() throws Exception {
		String body = "{'messages':[" + message("1", "") + "," + Bodies.without(message("2", ""), "sender") + "]}";

		assertFalse(Bodies.parse(new MessageListParser(), body).isSuccess());
	}
}
