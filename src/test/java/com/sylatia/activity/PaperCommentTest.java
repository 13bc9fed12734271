/*
 * Exercises comments on a paper. Each test first opens a session through the handshake and logs in
 * as u1002. One test publishes from the paper page and from the comment list, follows a paper link
 * inside a comment, then replies, praises and deletes. The other test posts more comments than one
 * page holds and scrolls to load the next page. Helpers type into the last dialog and send, unwrap
 * the list's HeaderViewListAdapter so counts cover only comments, and read the server's comment
 * list so each UI action can be confirmed against server state.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Category;
import com.sylatia.model.Paper;
import com.sylatia.util.AppStore;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 34 and 35: publishing, replying, praising and deleting comments; the comment list's pages. */
@RunWith(RobolectricTestRunner.class)
public class PaperCommentTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application ctx = RuntimeEnvironment.getApplication();
	private String token;

	@Before
	public void session() {
		// The handshake token is kept in a field so that onServer queries with the same session
		// the app uses.
		token = ApiService.handshake("15", "robolectric", "1.0", "secret", "");
		AppStore.saveClientToken(ctx, token);
		PaperTest.login(ctx, "u1002", "Bob");
	}

	/** Types the text into the comment dialog shown last and sends it. */
	private static void write(String text) {
		// The dialog's content wraps a layout whose first child is the edit box. The send button
		// is then found by its label through PaperTest.press.
		ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).setText(text);
		PaperTest.press("发表");
	}

	private static ListAdapter comments(PaperCommentActivity a) {
		// Unwrapping the HeaderViewListAdapter leaves out header and footer views, so getCount
		// equals the number of comments.
		return ((HeaderViewListAdapter) ((ScrollRefreshAndMoreListView) a.findViewById(R.id.pview_paper_comments))
				.getListView().getAdapter()).getWrappedAdapter();
	}

	private static void waitForCount(final ListAdapter adapter, final int count) {
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
	}

	private static View row(ListAdapter adapter, int position) {
		// A null convertView makes the adapter build a fresh row on every call, so each row shows
		// the current data.
		return adapter.getView(position, null, null);
	}

	private List<?> onServer() {
		// Page 1 with size 20 holds every comment this test creates, newest first, so index 0 is
		// always the latest one.
		return ApiService.getComments(token, "u1002", "pap0001", 1, 20);
	}

	@Test
	public void publishReplyPraiseDelete() throws Exception {
		PaperActivity paper = PaperTest.open(ctx, "tripronuclear");
		paper.findViewById(R.id.llay_edit_comment).performClick();
		write("来自文章页");
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "发布成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The first comment is checked on the server, because the paper page only shows a toast.
		assertEquals("来自文章页", ((Category) onServer().get(0)).getContent());

		paper.findViewById(R.id.icon_comment).performClick();
		PaperCommentActivity a = AppDriver.next();
		final ListAdapter adapter = comments(a);
		// The list holds four rows: the three preset comments plus the one just published.
		waitForCount(adapter, 4);
		a.findViewById(R.id.txt_edit_comment).performClick();
		write("来自评论页");
		waitForCount(adapter, 5);
		assertEquals("来自评论页", ((Category) adapter.getItem(0)).getContent());

		// rows: the two new ones, then 503 (Bob, linking pap0004), 502 (Bob), 501 (Alice)
		TextView link = (TextView) row(adapter, 2).findViewById(R.id.txt_content);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Intent opened = shadowOf(ctx).getNextStartedActivity();
		assertEquals("pap0004", ((Paper) opened.getSerializableExtra("paper")).getCode());

		// Row 4 is comment 501, the oldest. The reply to it becomes row 0, whose reply view shows
		// the parent's author and text joined by a full-width colon.
		row(adapter, 4).findViewById(R.id.txt_for_reply).performClick();
		write("回复爱丽丝");
		waitForCount(adapter, 6);
		assertEquals("Alice：这篇很重要", ((TextView) row(adapter, 0).findViewById(R.id.txt_reply_content)).getText().toString());
		assertEquals("501", ((Category) onServer().get(0)).getParent().getId());

		final View own = row(adapter, 4);
		// After the reply, row 4 is comment 502 by the logged-in user. The same row view is used
		// for both praise and delete.
		assertEquals("502", ((Category) adapter.getItem(4)).getId());
		own.findViewById(R.id.txt_praise_count).performClick();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) row(adapter, 4).findViewById(R.id.txt_praise_count)).getText().toString().equals("1");
			}
		});
		// Server index 4 matches adapter position 4 because both lists are newest first and hold
		// the same comments.
		assertTrue(((Category) onServer().get(4)).isPraised());

		own.findViewById(R.id.txt_for_del).performClick();
		waitForCount(adapter, 5);
		// Deleting brings the count back to 5 and removes 502 from the server's list.
		for (Object c : onServer()) {
			assertFalse(((Category) c).getId().equals("502"));
		}
	}

	@Test
	public void commentListLoadsSecondPage() throws Exception {
		// Twenty new comments plus the three preset ones make 23, which is more than a first page
		// of 20.
		for (int i = 1; i <= 20; i++) {
			ApiService.publishComment(token, "u1001", "pap0001", "第" + i + "条", "0");
		}
		PaperCommentActivity a = AppDriver.launch(new Intent(ctx, PaperCommentActivity.class).putExtra("paper_uuid", "pap0001"));
		ListAdapter adapter = comments(a);
		waitForCount(adapter, 20);
		ScrollRefreshAndMoreListView pull = (ScrollRefreshAndMoreListView) a.findViewById(R.id.pview_paper_comments);
		ListView list = pull.getListView();
		// The list scrolls half its height per step until the last row is visible. The 50-step cap
		// ends the loop even if the end is never reached.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		// Reporting an idle scroll state at the bottom makes the list load more, which brings the
		// count from 20 to 23.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForCount(adapter, 23);
		// Position 22 is the oldest preset comment, which shows that the second page was appended
		// after the first.
		assertEquals("这篇很重要", ((Category) adapter.getItem(22)).getContent());
	}
}
