/*
 * Logs in as user u1002 through AppStore, starts the app, opens the subscription page from the
 * home tab's rlay_xunlu, and keeps that page's ExpandableListView, whose group 0 holds
 * unsubscribed and group 1 subscribed journals. group reads a group's uuids from the adapter.
 * serverList asks the server directly through ApiRequest with the client token and uid, so a test
 * can compare the page with what the server keeps. The tests cover subscribing from the list,
 * subscribing and unsubscribing on a journal page with their toasts, refusing to drop the last
 * subscription, and a login prompt when logged out.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiRequest;
import com.sylatia.api.ApiService;
import com.sylatia.data.json.JournalListParser;
import com.sylatia.model.Journal;
import com.sylatia.util.AppStore;
import com.sylatia.wechat.result.ListResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Logged in as Bob, who subscribes to jnl001 only: the subscription page and a journal's page. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private ExpandableListView journals;

	@Before
	public void openSubscriptions() {
		// Saved before launching so the app starts with u1002 logged in.
		AppStore.saveUserInfo(ctx, "u1002", "Bob", server.getBase() + "/static/img/avatar.png", "");
		AppDriver.launch(new Intent(ctx, WelcomeActivity.class));
		MainTabActivity main = AppDriver.next();
		main.findViewById(R.id.rlay_xunlu).performClick();
		SubscriptionActivity page = AppDriver.next();
		journals = (ExpandableListView) page.findViewById(R.id.elist_journals);
	}

	/** The uuids in a group of the page: 0 not subscribed, 1 subscribed. */
	private List<String> group(int group) {
		List<String> uuids = new ArrayList<String>();
		// Reads the adapter, not the drawn rows, so the count holds whether or not the group is
		// expanded.
		for (int i = 0; i < journals.getExpandableListAdapter().getChildrenCount(group); i++) {
			uuids.add(((Journal) journals.getExpandableListAdapter().getChild(group, i)).getUuid());
		}
		return uuids;
	}

	/** The journals the server keeps for Bob. */
	private List<String> serverList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", AppStore.getClientToken(ctx));
		params.put("uid", "u1002");
		List<String> uuids = new ArrayList<String>();
		// A synchronous request on the test thread that bypasses the app's own stored lists; every
		// list element is cast to Journal.
		for (Object j : ((ListResult) ApiRequest.request(ApiService.buildUrl("/appl/journals"), params, new JournalListParser())).getList()) {
			uuids.add(((Journal) j).getUuid());
		}
		return uuids;
	}

	private JournalActivity openJournal(int group, int child) {
		// Converts (group, child) to a flat position, as ShareTest does, and returns the
		// JournalActivity the click starts.
		journals.performItemClick(null, journals.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return AppDriver.next();
	}

	private static void waitForToast(final String text) {
		// Runs the app until the latest toast's text equals the expected text exactly.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void subscribeMovesJournalAndServerFollows() {
		assertEquals("[jnl002, jnl003]", group(0).toString());
		// findViewById on the list returns the first txt_subscribe it meets, the button of the
		// first unsubscribed row, jnl002.
		journals.findViewById(R.id.txt_subscribe).performClick();
		// Waits for two things, because the row redraw and the server's change both finish
		// asynchronously: the first unsubscribed row now reads the remaining journal, and the
		// server lists two journals.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Drawn again: the first row is the journal left to subscribe to.
				return "物理周刊".equals(((TextView) journals.findViewById(R.id.txt_journal_name)).getText().toString())
						&& serverList().size() == 2;
			}
		});
		assertEquals("[jnl001, jnl002]", group(1).toString());
		assertEquals("[jnl001, jnl002]", serverList().toString());
	}

	@Test
	public void journalPageShowsEditorsAndToggles() {
		// Group 0, child 0 is jnl002, the first unsubscribed journal.
		JournalActivity journal = openJournal(0, 0);
		ListView list = (ListView) journal.findViewById(R.id.list_editors);
		assertEquals("医学前沿", ((TextView) journal.findViewById(R.id.txt_journal_name)).getText().toString());
		assertEquals("主编：陈刚", ((TextView) journal.findViewById(R.id.txt_journal_editor1)).getText().toString());
		// The editors list has header views, so its adapter is a HeaderViewListAdapter; the
		// wrapped count of 1 excludes the headers.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("陈刚", ((TextView) list.findViewById(R.id.txt_editor_name)).getText().toString());

		journal.findViewById(R.id.btn_subscribe).performClick();
		waitForToast("订阅成功！");
		assertEquals("[jnl001, jnl002]", serverList().toString());
		journal.findViewById(R.id.btn_unsubscribe).performClick();
		waitForToast("取消订阅成功！");
		// Once unsubscribing succeeds, the subscribe button is visible again.
		assertEquals(View.VISIBLE, journal.findViewById(R.id.btn_subscribe).getVisibility());
	}

	@Test
	public void lastSubscriptionStays() {
		// Group 1, child 0 is jnl001, the only subscription. The refusal toast is read at once,
		// without waiting, and the unsubscribe button stays visible.
		JournalActivity journal = openJournal(1, 0);
		journal.findViewById(R.id.btn_unsubscribe).performClick();
		assertEquals("请保留最后一份！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, journal.findViewById(R.id.btn_unsubscribe).getVisibility());
	}

	@Test
	public void subscribeAsksToLogInFirst() {
		// User info is cleared after the page has opened, so clicking subscribe must show a dialog
		// and leave group 0 unchanged.
		AppStore.clearUserInfo(ctx);
		journals.findViewById(R.id.txt_subscribe).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[jnl002, jnl003]", group(0).toString());
	}
}
