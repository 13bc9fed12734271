/*
 * Tests the paper detail page. Shared helpers open a paper the way the search list does and wait
 * for its full detail, read text and icon resource ids from views, and press dialog buttons by
 * label; other tests in the package use them too. The tests cover the detail fields and the
 * periodical logo loaded through the image loader, links from the logo and the summary to tag
 * pages, favourite and praise toggles, and long-press copying to the clipboard. The toggles are
 * confirmed by icon, broadcast and server state. Each test starts with a handshake token; login
 * only writes user info to AppStore.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.util.AppStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 26, 27, 28 and 30: the paper page's detail, favourite, praise and copy. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application ctx = RuntimeEnvironment.getApplication();

	@Before
	public void session() {
		AppStore.saveClientToken(ctx, ApiService.handshake("15", "robolectric", "1.0", "secret", ""));
	}

	/** Logs in as a seeded user, stored as the WeChat login stores it. */
	static void login(Context ctx, String id, String name) {
		// The two empty strings fill the remaining user fields, since only the id and name matter
		// here.
		AppStore.saveUserInfo(ctx, id, name, "", "");
	}

	/** Opens the paper that a search for the query lists first, as the result list opens it; waits for the detail (the list
	 * carries no links). */
	static PaperActivity open(Context ctx, String query) throws Exception {
		// The first item on page 1 of the search results is used, so the query must match at least
		// one paper.
		Paper paper = ApiService.search(AppStore.getClientToken(ctx), query, 1).getItems().get(0);
		final PaperActivity activity = AppDriver.launch(new Intent(ctx, PaperActivity.class).putExtra("paper", paper));
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Search items come without links, so a non-empty link list means the activity now
				// holds the full detail.
				return !activity.paper.getLinks().isEmpty();
			}
		});
		return activity;
	}

	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int icon(Activity root, int id) {
		// The shadow drawable records the resource id it was created from, so icons can be
		// compared by id.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Clicks the button with that label in the dialog shown last. */
	static void press(String label) {
		// Dialog buttons are children of the content's first layout. Every child whose text equals
		// the label is clicked, so a duplicate label is clicked more than once.
		ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (label.equals(((TextView) box.getChildAt(i)).getText().toString())) {
				box.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void detailShowsServerFields() throws Exception {
		final PaperActivity a = open(ctx, "tripronuclear");
		assertEquals("CRISPR-Cas9 在人类胚胎中的基因编辑", text(a, R.id.txt_title));
		assertEquals("Protein & Cell", text(a, R.id.txt_periodical_name));
		assertEquals("2015-04-18 研究论文", text(a, R.id.txt_time));
		assertEquals("3.251", text(a, R.id.txt_impact_factor));
		// The summary ends with a tag written between # marks and followed by spaces. Its first
		// clickable span opens tag0001 further down.
		assertTrue(text(a, R.id.txt_summary).endsWith("HBB 基因。 #CRISPR#  "));
		// Each keyword is followed by four spaces, including the last one.
		assertEquals("gene editing    embryo    ", text(a, R.id.txt_keywords));
		assertEquals("2", text(a, R.id.txt_paper_praise_count));
		assertEquals("3", text(a, R.id.txt_paper_comment_count));
		assertEquals(3, ((ListView) a.findViewById(R.id.list_some_comments)).getAdapter().getCount());
		final ImageView logo = (ImageView) a.findViewById(R.id.img_periodical_logo);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The logo counts as loaded only when its bitmap is the one the image loader
				// cached for the logo URL, not a placeholder drawable.
				return logo.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
						server.getBase() + "/static/img/logo.png", ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) logo.getDrawable()).getBitmap());
			}
		});

		a.findViewById(R.id.txt_expend_link).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llay_abstract).getVisibility());
		assertEquals("Liang P, Xu Y, Huang J", text(a, R.id.txt_all_authors));

		logo.performClick();
		// openedTag takes the next started activity, so each call sees only the intent from the
		// click just before it.
		assertEquals("tag0010", openedTag().getCode());
		TextView summary = (TextView) a.findViewById(R.id.txt_summary);
		((Spanned) summary.getText()).getSpans(0, summary.length(), ClickableSpan.class)[0].onClick(summary);
		assertEquals("tag0001", openedTag().getCode());
	}

	private Tag openedTag() {
		Intent next = shadowOf(ctx).getNextStartedActivity();
		assertEquals(TagActivity.class.getName(), next.getComponent().getClassName());
		return (Tag) next.getSerializableExtra("tag");
	}

	private Intent lastBroadcast() {
		// The last broadcast Robolectric recorded is the most recent one.
		return shadowOf(ctx).getBroadcastIntents().get(shadowOf(ctx).getBroadcastIntents().size() - 1);
	}

	@Test
	public void favouriteTogglesAfterLogin() throws Exception {
		final PaperActivity a = open(ctx, "tripronuclear");
		// With no logged-in user, the favourite click shows a dialog instead of calling the
		// server.
		a.findViewById(R.id.icon_collection).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		login(ctx, "u1002", "Bob");
		a.findViewById(R.id.icon_collection).performClick();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The icon changes only after the server answers, which is why the test waits for
				// it.
				return icon(a, R.id.icon_collection) == R.drawable.icon_collection_sel;
			}
		});
		assertEquals("com.sylatia.NEW_PAPER_COLLECTION", lastBroadcast().getAction());
		assertTrue(ApiService.getPaper(AppStore.getClientToken(ctx), "pap0001", "u1002").isCollected());

		a.findViewById(R.id.icon_collection).performClick();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return icon(a, R.id.icon_collection) == R.drawable.icon_collection;
			}
		});
		assertEquals("com.sylatia.CANCEL_PAPER_COLLECTION", lastBroadcast().getAction());
		// The cancel broadcast names the paper in its puuid extra.
		assertEquals("pap0001", lastBroadcast().getStringExtra("puuid"));
		assertFalse(ApiService.getPaper(AppStore.getClientToken(ctx), "pap0001", "u1002").isCollected());
	}

	@Test
	public void praiseToggles() throws Exception {
		login(ctx, "u1002", "Bob");
		final PaperActivity a = open(ctx, "tripronuclear");
		// u1002 already praises pap0001, with a count of 2. The click withdraws the praise and the
		// count falls to 1.
		assertEquals(R.drawable.icon_like_sel, icon(a, R.id.img_paper_praise_icon));
		a.findViewById(R.id.llay_paper_praise).performClick();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.txt_paper_praise_count).equals("1");
			}
		});
		assertEquals(R.drawable.icon_like, icon(a, R.id.img_paper_praise_icon));
		Paper onServer = ApiService.getPaper(AppStore.getClientToken(ctx), "pap0001", "u1002");
		assertFalse(onServer.isPraised());
		assertEquals(1, onServer.getPraiseCount());
	}

	@Test
	public void longPressCopies() throws Exception {
		final PaperActivity a = open(ctx, "tripronuclear");
		a.findViewById(R.id.txt_doi).performLongClick();
		press("复制");
		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		// A long press on the DOI view opens a dialog with a copy button, which puts the DOI on
		// the clipboard and shows a toast.
		assertEquals("10.1000/sylatia.0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		ListView comments = (ListView) a.findViewById(R.id.list_some_comments);
		// Row 2 of the preview comments is the comment whose content is copied next.
		View row = comments.getAdapter().getView(2, null, comments);
		row.findViewById(R.id.txt_content).performLongClick();
		press("复制");
		assertEquals("这篇很重要", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
