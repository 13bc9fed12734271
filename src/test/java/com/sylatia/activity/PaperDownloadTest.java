/*
 * Covers the download page reached from a paper. An open paper shows a read section, and its
 * preview starts a view intent for the server's PDF. A closed paper shows the help section
 * instead. Filing a help request goes through EmailInputActivity, and its result is handed back by
 * hand before the toast and server state are checked. The last test opens the help list from the
 * paper page and checks how the requester is shown. Every test starts with a handshake session and
 * a logged-in user.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Category;
import com.sylatia.util.AppStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 32 and 33: the download page (preview, help request by email) and the help list. */
@RunWith(RobolectricTestRunner.class)
public class PaperDownloadTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application ctx = RuntimeEnvironment.getApplication();

	@Before
	public void session() {
		AppStore.saveClientToken(ctx, ApiService.handshake("15", "robolectric", "1.0", "secret", ""));
		PaperTest.login(ctx, "u1002", "Bob");
	}

	/**
	 * Opens the first paper found for the query, taps its download button, and returns the
	 * activity that click started.
	 */
	private PaperDownloadActivity download(String query) throws Exception {
		PaperTest.open(ctx, query).findViewById(R.id.btn_for_download).performClick();
		return AppDriver.next();
	}

	@Test
	public void openPaperPreviewOpensLink() throws Exception {
		PaperDownloadActivity d = download("hippocampus");
		assertEquals(View.VISIBLE, d.findViewById(R.id.llay_read).getVisibility());
		assertEquals("来自：Science 官网", PaperTest.text(d, R.id.txt_paper_from));
		d.findViewById(R.id.btn_preview).performClick();
		// A one-slot array lets the anonymous Callable keep the intent it polled, because locals
		// it captures must be final.
		final Intent[] opened = new Intent[1];
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				opened[0] = shadowOf(ctx).getNextStartedActivity();
				return opened[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		assertEquals(server.getBase() + "/static/paper.pdf", opened[0].getDataString());
	}

	@Test
	public void closedPaperFilesHelpRequestWithValidEmail() throws Exception {
		// the splash stores the help count the page shows
		final WelcomeActivity welcome = AppDriver.launch(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
		// Waiting until the splash finishes and starts its next activity makes sure it has stored
		// the help count. It also takes that intent off the started-activity queue.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing() && shadowOf(ctx).getNextStartedActivity() != null;
			}
		});
		PaperDownloadActivity d = download("tripronuclear");
		assertEquals("已有1287位用户使用过该功能", PaperTest.text(d, R.id.txt_total_help_count));
		assertEquals(View.VISIBLE, d.findViewById(R.id.llay_for_help).getVisibility());
		// The grid holds one source cell for this paper.
		assertEquals(1, ((GridView) d.findViewById(R.id.gview_sources)).getAdapter().getCount());
		d.findViewById(R.id.btn_for_help).performClick();
		EmailInputActivity input = AppDriver.next();
		EditText field = (EditText) input.findViewById(R.id.edit_input);

		field.setText("bob2@example.com");
		input.findViewById(R.id.btn_finish).performClick();
		// The download page receives the email only through its activity result, so the input's
		// result code and intent are delivered to it explicitly.
		shadowOf(d).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已发布，请等待热心网友帮忙".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The email entered is also saved as the user's own email.
		assertEquals("bob2@example.com", AppStore.getUserInfo(ctx, "email"));
		// There are two help requests for pap0001, and the new one is listed first.
		List<?> helps = ApiService.getReplies(AppStore.getClientToken(ctx), "u1002", "pap0001", 1, 30);
		assertEquals(2, helps.size());
		assertEquals("bob2@example.com", ((Category) helps.get(0)).getEmail());
	}

	@Test
	public void helpListShowsRequester() throws Exception {
		PaperTest.open(ctx, "tripronuclear").findViewById(R.id.txt_btn_for_help).performClick();
		PaperHelpActivity h = AppDriver.next();
		final GridView grid = (GridView) h.findViewById(R.id.gview_paper_helps);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getItem(0) != null;
			}
		});
		View row = grid.getAdapter().getView(0, null, grid);
		// The requester's name is masked down to its first letter. Tapping the cell shows the
		// requester's email as a toast.
		assertEquals("B**", ((TextView) row.findViewById(R.id.txt_user_name)).getText().toString());
		grid.performItemClick(row, 0, 0);
		assertEquals("bob@example.com", ShadowToast.getTextOfLatestToast());
	}
}
