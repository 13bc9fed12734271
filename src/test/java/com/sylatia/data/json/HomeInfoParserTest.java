/*
 * Checks HomeInfoParser, which returns a Map whose keys differ from the JSON names: hots becomes a
 * list of word strings, and cur_help_count, android_new_version and android_new_version_link
 * become currentHelpCount, newVersion and newVersionLink. A hot without word fails the result.
 */
package com.sylatia.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.wechat.result.Result;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoParserTest {

	@Test
	public void parsesTwoHotsTheCountAndTheVersion() throws Exception {
		Result result = Bodies.parse(new HomeInfoParser(), "{'hots':[{'word':'cell'},{'word':'gene'}],'cur_help_count':'12',"
				+ "'android_new_version':'2.0','android_new_version_link':'http://x/a.apk','android_new_version_updates':'fixes'}");

		assertTrue(result.isSuccess());
		Map info = (Map) result.getData();
		assertEquals(Arrays.asList("cell", "gene"), info.get("hots"));
		assertEquals("12", info.get("currentHelpCount"));
		assertEquals("2.0", info.get("newVersion"));
		assertEquals("http://x/a.apk", info.get("newVersionLink"));
	}

	@Test
	public void hotWithoutWordFails() throws Exception {
		// In this body the second hot has text instead of word, and the count and version fields
		// are absent as well.
		assertFalse(Bodies.parse(new HomeInfoParser(), "{'hots':[{'word':'cell'},{'text':'gene'}]}").isSuccess());
	}
}
