/*
 * Drives the discovery tab and the pages it opens against the rule's server. startApp runs the
 * splash to the main tabs, and fills waits for a list or grid to hold a given number of items. The
 * topic grid opens TagActivity and the persons entry opens PersonActivity. TagActivity, started
 * with a tag that has only its code, fills from the server and loads a second page after a scroll
 * to the end.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Tag;
import com.sylatia.util.AppStore;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Discovery tab, persons and tag pages against the stand-in server, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Runs the splash to the main tabs, as the app starts. */
	static Activity startApp() {
		AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		// The splash's next started activity is the main tabs.
		return AppDriver.next();
	}

	/** Opens the discovery tab with a tab click. */
	private Activity openDiscovery() {
		Activity main = startApp();
		main.findViewById(R.id.tab_discovery).performClick();
		// Idling runs the tab switch before its views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Waits until the list's own items (headers and footers aside) number count. */
	static void fills(final AbsListView list, final int count) {
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				// Header-wrapped list adapters are unwrapped; grid adapters are used as they are.
				a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
				return a != null && a.getCount() == count;
			}
		});
	}

	@Test
	public void topicsGridOpensTopicPage() {
		GridView grid = (GridView) openDiscovery().findViewById(R.id.grid_topics);
		fills(grid, 4); // three topics, padded to an even count
		assertEquals("CRISPR", ((Tag) grid.getAdapter().getItem(0)).getValue());

		grid.performItemClick(null, 3, 0); // the padding cell opens nothing
		// peekNextStartedActivity leaves the queue as it is, so nothing started here is still
		// there for AppDriver.next.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		TagActivity page = AppDriver.next();
		// The clicked cell's Tag is passed on as the serializable tag extra.
		assertEquals("tag0001", ((Tag) page.getIntent().getSerializableExtra("tag")).getCode());
	}

	@Test
	public void personsGridFills() {
		openDiscovery().findViewById(R.id.llay_for_persons).performClick();
		PersonActivity persons = AppDriver.next();
		GridView grid = (GridView) persons.findViewById(R.id.grid_persons);
		fills(grid, 3); // two persons, padded to a full row of three
		assertEquals("Jennifer Doudna", ((Tag) grid.getAdapter().getItem(0)).getValue());
	}

	/** With the start-up's token, a tag carrying only its code, as comment links pass it: header and papers come from the server, then page 2. */
	@Test
	public void tagPageShowsPapersAndLoadsNextPage() {
		// Gets a token from ApiService.handshake, as the start-up does, and saves it before
		// TagActivity starts.
		AppStore.saveClientToken(RuntimeEnvironment.getApplication(), ApiService.handshake("15", "robolectric", "1.0", "secret", ""));
		Tag tag = new Tag();
		// Only the code is set; the page's header and papers have to come from the server.
		tag.setCode("tag0001");
		TagActivity page = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TagActivity.class).putExtra("tag", tag));
		ScrollRefreshAndMoreListView view = (ScrollRefreshAndMoreListView) page.findViewById(R.id.pview_papers);
		ListView list = view.getListView();
		// The first page holds five papers, while the header's count shows six.
		fills(list, 5);
		assertEquals("文章数：6篇", ((TextView) page.findViewById(R.id.txt_description)).getText().toString());

		for (int i = 0; i < 5; i++) {
			// Five scrolls of a screen height each bring the list to its end.
			list.scrollListBy(list.getHeight()); // the user scrolls to the end
		}
		// A settled scroll is reported by hand, which lets the wrapper load the next page.
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fills(list, 6);
	}
}
