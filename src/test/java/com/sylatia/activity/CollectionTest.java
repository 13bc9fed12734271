/*
 * Drives the favourites tab of MainTabActivity against the rule's server. A saved client token
 * with no user info gives the login hint. With user info saved, the list fills from the server, a
 * row opens PaperActivity with its Paper, and the row's cancel empties the list and clears the
 * paper's collected flag on the server.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Paper;
import com.sylatia.util.AppStore;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The favourites tab (jobs 13 and 14). */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Opens the main tabs and the favourites tab; answers its list. */
	static ListView openFavourites(Context ctx) {
		// Launching MainTabActivity directly skips the splash, so the token and user the test
		// saved are the ones the tab uses.
		MainTabActivity main = AppDriver.launch(new Intent(ctx, MainTabActivity.class));
		main.findViewById(R.id.tab_collection).performClick();
		// Idling runs the tab switch posted by the click before the list is looked up.
		shadowOf(main.getMainLooper()).idle();
		return ((ScrollRefreshAndMoreListView) main.findViewById(R.id.srmlist_col_papers)).getListView();
	}

	/** The caller's header of the list: the empty and login hint. */
	static View hint(ListView list) {
		// Position 1 of the combined adapter is the header after the list's first one, where the
		// hint lives.
		return list.getAdapter().getView(1, null, list);
	}

	@Test
	public void loggedOutShowsLoginHint() {
		// Only a token is saved and no user info, so the tab treats the user as logged out.
		AppStore.saveClientToken(ctx, "t13");
		View hint = hint(openFavourites(ctx));
		TextView login = (TextView) hint.findViewById(R.id.txt_text2);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals("请登录", login.getText().toString());
		assertEquals("后查看已收藏文章", ((TextView) hint.findViewById(R.id.txt_text3)).getText().toString());
		login.performClick();
		// Tapping the login link must open a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listsFavouritesOpensOneAndCancelsIt() {
		AppStore.saveClientToken(ctx, "t14");
		// Saving user info as well makes the tab load that user's favourites.
		AppStore.saveUserInfo(ctx, "u1001", "Alice", "", "alice@example.com");
		final ListView list = openFavourites(ctx);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes the list's headers and footers as well as the favourite rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == 4;
			}
		});
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		View row = adapter.getView(2, null, list);
		// Once there are favourites, the hint's wrapper is hidden.
		assertEquals(View.GONE, hint(list).findViewById(R.id.llay_wrapper).getVisibility());
		assertEquals("肠道菌群与肥胖的关系", ((TextView) row.findViewById(R.id.txt_paper_title)).getText().toString());

		// Clicking the row must start PaperActivity with that row's Paper as the serializable
		// paper extra.
		list.performItemClick(row, 2, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PaperActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("pap0003", ((Paper) open.getSerializableExtra("paper")).getCode());

		// Cancelling removes the favourite through the server; the wait ends when the list holds
		// no rows.
		row.findViewById(R.id.txt_cancel).performClick();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getWrappedAdapter().getCount() == 0;
			}
		});
		assertEquals("您还没有收藏文章", ((TextView) hint(list).findViewById(R.id.txt_text3)).getText().toString());
		// Asks the server directly, with the same token and user, so the cancel is known to have
		// reached it.
		assertFalse(ApiService.getPaper("t14", "pap0003", "u1001").isCollected());
	}
}
