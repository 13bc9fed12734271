/*
 * Checks DailyParser on a nested daily body: the issue itself sits under daily.daily, and
 * list_datas holds items whose type and association_id pick a paper or a tag. The parsed
 * Collection keeps the items in order and fills separate paper and tag lists. An empty list_datas
 * still succeeds, and an item without association_id fails the whole issue.
 */
package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.model.Collection;
import com.sylatia.model.ItemType;
import com.sylatia.model.TagType;
import com.sylatia.wechat.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyParserTest {

	private static final String ISSUE = "{'uuid':'d1','id':'7','time':'t','pub_time':'p','share_title':'s',"
			+ "'share_description':'sd','is_special_issue':'false'}";

	private static final String TAG = "{'id':'g1','uuid':'tag1','name':'n','other_name':'o','image':'i','remark':'r','type':'topic'}";

	private static String body(String paperItem) throws Exception {
		// The body has an empty prev object and a tag item whose association_id, tag1, matches the
		// TAG detail's uuid.
		return "{'daily':{'daily':" + ISSUE + ",'prev':{},'list_datas':[" + paperItem
				+ ",{'type':'tag','association_id':'tag1','detail':" + TAG + "}]}}";
	}

	@Test
	public void parsesAPaperAndATagItem() throws Exception {
		// paper("1") has uuid "uuid1", the same as the item's association_id.
		Result result = Bodies.parse(new DailyParser(), body("{'type':'paper','association_id':'uuid1','detail':" + Bodies.paper("1") + "}"));

		assertTrue(result.isSuccess());
		Collection daily = (Collection) result.getData();
		assertEquals("d1", daily.getUuid());
		assertEquals(2, daily.getItems().size());
		assertEquals(ItemType.PAPER, daily.getItems().get(0).getType());
		// A tag item's value is its association_id.
		assertEquals("tag1", daily.getItems().get(1).getValue());
		assertEquals("uuid1", daily.getPapers().get(0).getCode());
		// The tag's type "topic" maps to TagType.TOPIC.
		assertEquals(TagType.TOPIC, daily.getTags().get(0).getType());
	}

	@Test
	public void issueWithoutItemsHasNone() throws Exception {
		// There is no prev key here either, and the empty list still parses to zero items.
		Result result = Bodies.parse(new DailyParser(), "{'daily':{'daily':" + ISSUE + ",'list_datas':[]}}");

		assertTrue(result.isSuccess());
		assertEquals(0, ((Collection) result.getData()).getItems().size());
	}

	@Test
	public void missingAssociationIdFails() throws Exception {
		String body = body("{'type':'paper','detail':" + Bodies.paper("1") + "}");

		assertFalse(Bodies.parse(new DailyParser(), body).isSuccess());
	}
}
