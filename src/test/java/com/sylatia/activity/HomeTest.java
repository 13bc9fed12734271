/*
 * Starts from the splash into MainTabActivity and watches the home tab's issue list. The tests
 * check that the current journal's latest issue comes first and that load-more appends exactly one
 * older issue. They also check that choosing another journal in the title popup replaces the list
 * and the title. waitForIssue is shared with DailyTest.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.model.Collection;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The home tab after the start-up: the current journal's issues, older ones, another journal. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Rule
	public ServerRule server = new ServerRule();

	private MainTabActivity main;

	@Before
	public void startUp() {
		AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		main = AppDriver.next();
	}

	/** Waits until the issue list's group at the position is the issue named. */
	static void waitForIssue(final ExpandableListAdapter adapter, final int group, final String uuid) {
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Checking the group count first keeps getGroup from being asked for a position
				// the list does not yet have.
				return adapter.getGroupCount() > group && uuid.equals(((Collection) adapter.getGroup(group)).getUuid());
			}
		});
	}

	private ScrollRefreshAndMoreExpandableListView issues() {
		return (ScrollRefreshAndMoreExpandableListView) main.findViewById(R.id.pview_dailys);
	}

	@Test
	public void latestIssueThenOlderOnLoadMore() {
		ExpandableListAdapter adapter = issues().getListView().getExpandableListAdapter();
		waitForIssue(adapter, 0, "dly0103");
		// The list's pull listener is the home fragment; the end of the list calls onLoadMore.
		((OnPullDownListener) main.getSupportFragmentManager().findFragmentById(R.id.lay_main)).onLoadMore();
		// Load-more added exactly one older issue, so the list holds two.
		waitForIssue(adapter, 1, "dly0102");
		assertEquals(2, adapter.getGroupCount());
	}

	@Test
	public void popupSwitchesJournal() {
		ExpandableListAdapter adapter = issues().getListView().getExpandableListAdapter();
		waitForIssue(adapter, 0, "dly0103");
		main.findViewById(R.id.txt_title_journal).performClick();
		// The title click opens a PopupWindow, and Robolectric keeps the latest one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView journals = (ListView) popup.getContentView().findViewById(R.id.list_journals);
		// Position 1 is the second journal, whose list holds one issue.
		journals.performItemClick(null, 1, 0);
		waitForIssue(adapter, 0, "dly0202");
		assertEquals(1, adapter.getGroupCount());
		// The title follows the chosen journal.
		assertEquals("医学前沿", ((TextView) main.findViewById(R.id.txt_title_journal)).getText().toString());
	}
}
