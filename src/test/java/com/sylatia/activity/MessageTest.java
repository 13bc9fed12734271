/*
 * Checks the message list opened from settings. An unread flag in AppStore lights the messages dot
 * and the settings-tab badge. Opening the list loads four messages and clears both indicators and
 * the flag. A reply written on one message reaches the server as a child of that message's
 * comment. Loading and clearing are asynchronous, so the checks wait through AppDriver.runUntil.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** My messages (job 20) and replying to one (job 21), from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void messagesShowTheReplyClearTheDotAndAReplyIsPublished() {
		// The flag is set before openSettings so that both indicators are already visible when the
		// tab first shows.
		AppStore.putBoolean(ctx, "xl_my_has_unread_msg", true);
		MainTabActivity main = SettingTest.openSettings(ctx);
		final View dot = main.findViewById(R.id.icon_messages_new);
		final View badge = main.findViewById(R.id.icon_setting_new);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(View.VISIBLE, badge.getVisibility());

		main.findViewById(R.id.llay_my_messages).performClick();
		MessageActivity messages = AppDriver.next();
		final ListView list = ((ScrollRefreshAndMoreListView) messages.findViewById(R.id.pview_messages)).getListView();
		// A single condition waits for the load and both indicators together, because they may
		// change in any order.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4 && dot.getVisibility() == View.INVISIBLE
						&& badge.getVisibility() == View.INVISIBLE;
			}
		});
		assertFalse(AppStore.getBoolean(ctx, "xl_my_has_unread_msg"));
		// Row 2 is built straight from the adapter. It is a message that carries a reply block, so
		// its reply content view is visible.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.txt_user_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_reply_content).getVisibility());

		// Clicking that row opens MessageReplyActivity for it. Its paper area starts an activity
		// whose paper extra has code pap0001.
		list.performItemClick(row, 2, 0);
		final MessageReplyActivity reply = AppDriver.next();
		reply.findViewById(R.id.llay_paper).performClick();
		Intent paper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("pap0001", ((Paper) paper.getSerializableExtra("paper")).getCode());
		((EditText) reply.findViewById(R.id.edit_comment)).setText("Thanks, Bob");
		reply.findViewById(R.id.btn_send_comment).performClick();
		// The reply activity finishes only once sending is done, so waiting on isFinishing waits
		// for the server call.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply.isFinishing();
			}
		});
		// The newest comment on pap0001 comes first. Its parent id of 503 shows the reply was
		// attached to the message's comment, not posted at top level.
		Category last = (Category) ApiService.getComments("t15", "u1001", "pap0001", 1, 10).get(0);
		assertEquals("Thanks, Bob", last.getContent());
		assertEquals("503", last.getParent().getId());
	}
}
