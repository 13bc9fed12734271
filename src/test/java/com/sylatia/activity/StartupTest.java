/*
 * Starts the app through the manifest's launcher intent and checks what start-up leaves behind: a
 * stored client token, catalogue, subscriptions and hot words, the push token kept by the server,
 * a push intent that switches the home journal, and tab switching together with the unread dot.
 * launch follows WelcomeActivity to MainTabActivity and requires the splash to be finishing. shown
 * walks up from a view to the child of lay_main to decide which tab's fragment is visible. The
 * state checked lives in AppStore and in the ServerRule's server.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Journal;
import com.sylatia.util.AppStore;
import com.sylatia.util.CacheEditor;
import com.sylatia.util.DiskCache;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Jobs 1-4: the splash's start-up steps, push registration and click, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The intent the home screen starts: the launcher activity of the manifest. */
	private Intent launcher() {
		// getLaunchIntentForPackage resolves the manifest's launcher activity, so tests start the
		// same activity the home screen would.
		return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
	}

	/** Starts the splash and follows it to the main tabs. */
	private static MainTabActivity launch(Intent intent) {
		WelcomeActivity welcome = AppDriver.launch(intent);
		MainTabActivity main = AppDriver.next();
		assertTrue(welcome.isFinishing());
		return main;
	}

	private static String homeTitle(MainTabActivity main) {
		return ((TextView) main.findViewById(R.id.txt_title_journal)).getText().toString();
	}

	/** Whether the fragment that holds the view is shown in the tab area (a hidden fragment's view is GONE). */
	private static boolean shown(MainTabActivity main, int id) {
		// Climbs to the ancestor whose parent is lay_main, the fragment's root; if the id is not
		// found at all, v is null and the result is false.
		View v = main.findViewById(id);
		while (v != null && ((View) v.getParent()).getId() != R.id.lay_main) {
			v = (View) v.getParent();
		}
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void firstLaunchStoresSessionAndOpensTabs() throws Exception {
		launch(launcher());
		assertNotNull(AppStore.getClientToken(ctx));
		assertEquals(3, AppStore.fetchAllJournals(ctx).size());
		// A catalogue refresh still writing on the cache does not hide the stored catalogue.
		DiskCache cache = ApiService.openCache(ctx);
		CacheEditor refresh = cache.edit(ApiService.digestKey(ApiService.buildUrl("/appl/all_journals")));
		assertEquals(3, AppStore.fetchAllJournals(ctx).size());
		refresh.abort();
		cache.close();
		// Stored subscriptions keep the order jnl001, then jnl002.
		List<Journal> subs = AppStore.loadJournals(ctx);
		assertEquals("jnl001", subs.get(0).getUuid());
		assertEquals("jnl002", subs.get(1).getUuid());
		assertEquals(Arrays.asList("CRISPR", "干细胞", "肠道菌群"), AppStore.loadSearchHots(ctx));
	}

	@Test
	public void pushTokenIsUploadedAndKept() throws Exception {
		launch(launcher());
		String deviceToken = AppStore.getString(ctx, "xl_xg_token");
		assertNotNull(deviceToken);
		// The server's session record for this client token must hold, under xg_token, the same
		// device token stored locally.
		assertEquals(deviceToken, server.getServer().session(AppStore.getClientToken(ctx), "xg_token"));
	}

	@Test
	public void newDailyPushShowsItsJournal() {
		MainTabActivity first = launch(launcher());
		assertEquals("生命科学日报", homeTitle(first));

		// A second launch carries push custom content of type new_daily for jnl002. Afterwards the
		// app must have stored jnl002 as the last home journal, broadcast NEW_JOURNAL_DAILY to
		// HomeReceiver, and opened a new MainTabActivity titled with that journal.
		AppDriver.launch(launcher().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"type\":\"new_daily\",\"juuid\":\"jnl002\"}"));
		assertEquals("jnl002", AppStore.getString(ctx, "xl_last_home_journal"));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.sylatia.NEW_JOURNAL_DAILY", sent.getAction());
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent);
		assertEquals("HomeReceiver", receivers.get(0).getClass().getSimpleName());
		MainTabActivity second = AppDriver.next();
		assertEquals("医学前沿", homeTitle(second));
	}

	@Test
	public void tabsSwitchFragmentsAndDotFollowsUnread() {
		MainTabActivity main = launch(launcher());
		View dot = main.findViewById(R.id.icon_setting_new);
		assertEquals(View.INVISIBLE, dot.getVisibility());

		// A view from each tab's fragment layout, in the order the tabs are clicked.
		int[] tabs = { R.id.tab_discovery, R.id.tab_collection, R.id.tab_setting, R.id.tab_home };
		int[] marks = { R.id.grid_topics, R.id.srmlist_col_papers, R.id.llay_my_messages, R.id.rlay_xunlu };
		int[] icons = { R.id.icon_discovery, R.id.icon_collection, R.id.icon_setting, R.id.icon_home };
		// After click i, only fragment i is shown and only icon i is enabled. For example, after
		// tab_collection (i 1), only srmlist_col_papers is visible and only icon_collection is
		// enabled.
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling the main looper runs the work the click posted before visibility is read.
			shadowOf(main.getMainLooper()).idle();
			for (int j = 0; j < marks.length; j++) {
				assertEquals("tab " + i + " fragment " + j, i == j, shown(main, marks[j]));
				assertEquals("tab " + i + " icon " + j, i == j, main.findViewById(icons[j]).isEnabled());
			}
		}

		// NEW_UNREAD_MSG must show the dot. The stored flag is set false before CLEAR_UNREAD_MSG
		// is sent, and after that broadcast the dot is hidden and the flag is still false.
		ctx.sendBroadcast(new Intent("com.sylatia.NEW_UNREAD_MSG"));
		shadowOf(main.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		AppStore.putBoolean(ctx, "xl_my_has_unread_msg", false);
		ctx.sendBroadcast(new Intent("com.sylatia.CLEAR_UNREAD_MSG"));
		shadowOf(main.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, dot.getVisibility());
		assertFalse(AppStore.getBoolean(ctx, "xl_my_has_unread_msg"));
	}
}
