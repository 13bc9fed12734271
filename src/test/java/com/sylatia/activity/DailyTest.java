/*
 * Reaches DailyBriefActivity as a user would: splash, main tabs, the home list's first issue, then
 * a click on its calendar block. The tests check that the month list shows that month's issues
 * newest first, that going back a month swaps in that month's issues, and that a failed load
 * leaves the list empty. They also check that an issue opens DailyActivity, which loads older
 * issues on load-more.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.ServerUrls;
import com.sylatia.model.Collection;
import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** From an issue's calendar block on home: the month's issues, the month before, one issue. */
@RunWith(RobolectricTestRunner.class)
public class DailyTest {

	@Rule
	public ServerRule server = new ServerRule();

	private DailyBriefActivity calendar;

	@Before
	public void openCalendar() {
		AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		MainTabActivity main = AppDriver.next();
		ScrollRefreshAndMoreExpandableListView home = (ScrollRefreshAndMoreExpandableListView) main.findViewById(R.id.pview_dailys);
		// Waits for the latest issue first, so the calendar opens with the home list already
		// loaded.
		HomeTest.waitForIssue(home.getListView().getExpandableListAdapter(), 0, "dly0103");
		home.findViewById(R.id.rlay_calander).performClick();
		calendar = AppDriver.next();
	}

	/** Waits until the month list holds these issues, newest first. */
	private void waitForBriefs(final String... uuids) {
		final ListView list = (ListView) calendar.findViewById(R.id.list_daily_briefs);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list's adapter is null until set and is wrapped for headers; the issues are
				// read from the wrapped adapter.
				ListAdapter briefs = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				// Both count and order must match, so calling with no uuids waits for an empty
				// list.
				boolean same = briefs != null && briefs.getCount() == uuids.length;
				for (int i = 0; same && i < uuids.length; i++) {
					same = uuids[i].equals(((Collection) briefs.getItem(i)).getUuid());
				}
				return same;
			}
		});
	}

	@Test
	public void monthOfIssuesThenMonthBefore() {
		// The first month holds two issues; the previous month holds one.
		waitForBriefs("dly0103", "dly0102");
		assertEquals("2015年06月", ((TextView) calendar.findViewById(R.id.txt_title_month)).getText().toString());
		calendar.findViewById(R.id.txt_prev).performClick();
		waitForBriefs("dly0101");
		assertEquals("2015年05月", ((TextView) calendar.findViewById(R.id.txt_title_month)).getText().toString());
	}

	@Test
	public void monthThatFailsToLoadKeepsNoOtherMonthsIssues() {
		waitForBriefs("dly0103", "dly0102");
		// Pointing shareUrl at an unreachable address makes the next month's request fail.
		// ServerRule sets it back before the next test.
		ServerUrls.shareUrl = "http://localhost:1";
		calendar.findViewById(R.id.txt_prev).performClick();
		// The earlier month's issues must be gone, not left on screen, even though the load
		// failed.
		waitForBriefs();
		assertEquals("2015年05月", ((TextView) calendar.findViewById(R.id.txt_title_month)).getText().toString());
	}

	@Test
	public void chosenIssueThenOlderOnLoadMore() {
		// Clicking position 1 of the month list opens the second issue, as the wait below
		// confirms.
		waitForBriefs("dly0103", "dly0102");
		((ListView) calendar.findViewById(R.id.list_daily_briefs)).performItemClick(null, 1, 0);
		DailyActivity daily = AppDriver.next();
		ExpandableListAdapter issues = ((ScrollRefreshAndMoreExpandableListView) daily.findViewById(R.id.pview_dailys)).getListView()
				.getExpandableListAdapter();
		HomeTest.waitForIssue(issues, 0, "dly0102");
		assertEquals("生命科学日报", ((TextView) daily.findViewById(R.id.txt_page_title)).getText().toString());
		// Calls onLoadMore directly instead of scrolling to the end of the list.
		daily.onLoadMore();
		HomeTest.waitForIssue(issues, 1, "dly0101");
	}
}
