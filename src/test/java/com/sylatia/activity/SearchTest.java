/*
 * Tests the search page opened from the home screen. Sending a word with the IME search action
 * opens the result page, whose count text and list are checked. The word is then recorded in group
 * 0 of the page's adapter, while group 1 holds the hot words. An empty query starts no activity.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The search page from home and its results, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public ServerRule server = new ServerRule();

	private SearchActivity openSearch() {
		// DiscoveryTest.startApp opens the home screen. Its search icon starts SearchActivity,
		// which next() returns.
		DiscoveryTest.startApp().findViewById(R.id.img_search).performClick();
		return AppDriver.next();
	}

	@Test
	public void searchKeyOpensResultsAndRecordsWord() {
		final SearchActivity search = openSearch();
		search.searchEdit.setText("CRISPR");
		// Calling onEditorAction with the search action submits the text the way the keyboard's
		// search key does.
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity results = AppDriver.next();

		final TextView count = (TextView) results.findViewById(R.id.txt_total_count);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().equals("找到6条结果");
			}
		});
		DiscoveryTest.fills(((ScrollRefreshAndMoreListView) results.findViewById(R.id.pview_papers)).getListView(), 5);

		// The history group updates asynchronously after the search, so the test waits for one
		// child before reading it.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return search.adapter.getChildrenCount(0) == 1;
			}
		});
		ExpandableListView words = (ExpandableListView) search.findViewById(R.id.plist_words);
		assertEquals("CRISPR", words.getExpandableListAdapter().getChild(0, 0));
	}

	/** The page shows the hot words the start-up stored; searching nothing opens nothing. */
	@Test
	public void emptyQueryStaysOnSearchPage() {
		SearchActivity search = openSearch();
		// Group 1 holds three hot words.
		assertEquals(3, search.adapter.getChildrenCount(1));
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Idling the looper runs any posted start before the test asserts that nothing was
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
