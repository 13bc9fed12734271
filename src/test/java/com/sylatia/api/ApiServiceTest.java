package com.sylatia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylatia.AppConfig;
import com.sylatia.AppDriver;
import com.sylatia.ServerRule;
import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.model.Collection;
import com.sylatia.model.Journal;
import com.sylatia.model.Metadata;
import com.sylatia.model.Pagination;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.wechat.result.MapResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The app's calls through ApiService and WeChatApi against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private String token;

	@Before
	public void handshake() {
		token = ApiService.handshake("15", "robolectric", "1.0", "secret", "");
		assertEquals(32, token.length());
	}

	/** Runs the task as the screens do and answers what reached onResult. */
	static Object run(NetworkTask task) {
		final Object[] out = { task };
		task.setCallback(new NetworkResultCallback(task) {
			public void onResult(Object result) {
				out[0] = result;
			}
		});
		task.execute();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !(out[0] instanceof NetworkTask);
			}
		});
		return out[0];
	}

	/** WeChat's two calls, then upload_user_info with the profile, as WXEntryActivity chains them. */
	private MapResult login(String code) throws Exception {
		MapResult access = WeChatApi.getAccessToken(AppConfig.appId, AppConfig.appSecret, code);
		MapResult profile = WeChatApi.getUserInfo(access.getValue("access_token"), access.getValue("openid"));
		return ApiService.getUserInfo(token, AppConfig.appId, profile.getMap());
	}

	@Test
	public void journals() {
		assertEquals(true, run(ApiService.getAllJournals(ctx, token)));
		Journal local = new Journal();
		local.setUuid("jnl003");
		List<Journal> subs = (List<Journal>) run(ApiService.getJournals(ctx, token, Arrays.asList(local), null));
		assertEquals("dly0302", subs.get(0).getLatestDailyUuid());
		// Without locals the session's stored list comes back.
		subs = (List<Journal>) run(ApiService.getJournals(ctx, token, null, null));
		assertEquals(1, subs.size());
		assertEquals("jnl003", subs.get(0).getUuid());
	}

	@Test
	public void dailyAndBriefs() {
		Collection daily = (Collection) run(ApiService.getDaily(ctx, token, "dly0102"));
		assertEquals("dly0101", daily.getParent().getId());
		assertEquals(4, daily.getItems().size());
		assertEquals("pap0001", daily.getPapers().get(0).getCode());
		assertEquals("tag0001", daily.getTags().get(0).getCode());

		List<Collection> june = ApiService.getDailyBriefs(token, "jnl001", "2015-06-01", "2015-06-30");
		assertEquals("dly0103", june.get(0).getId());
		assertTrue(june.get(0).isPublished());
		assertEquals(2, june.size());
		assertEquals(1, ApiService.getDailyBriefs(token, "jnl001", "2015-05-01", "2015-05-31").size());
	}

	@Test
	public void praiseAndCollectToggle() {
		Paper paper = ApiService.getPaper(token, "pap0002", "u1002");
		assertFalse(paper.isFree());
		assertEquals(0, paper.getViewCount());

		Paper praised = ApiService.praisePaper(token, "u1002", "pap0002");
		assertTrue(praised.isFree());
		assertEquals(1, praised.getViewCount());
		assertTrue(ApiService.getPaper(token, "pap0002", "u1002").isFree());
		assertFalse(ApiService.getPaper(token, "pap0002", "").isFree());
		assertEquals(0, ApiService.praisePaper(token, "u1002", "pap0002").getViewCount());

		assertTrue(ApiService.isPaperCollected(token, "u1002", "pap0002"));
		assertTrue(ApiService.getPaper(token, "pap0002", "u1002").isOpenAccess());
		assertFalse(ApiService.isPaperCollected(token, "u1002", "pap0002"));
		assertFalse(ApiService.getPaper(token, "pap0002", "u1002").isOpenAccess());
		// Nobody logged in: the server refuses.
		assertNull(ApiService.praisePaper(token, null, "pap0002"));
	}

	@Test
	public void comments() {
		assertTrue(ApiService.publishComment(token, "u1002", "pap0002", "first", null));
		Category first = (Category) ApiService.getComments(token, "u1002", "pap0002", 1, 20).get(0);
		assertEquals("u1002", first.getName());

		assertTrue(ApiService.publishComment(token, "u1001", "pap0002", "re <xlpaper>pap0001</xlpaper>", first.getId()));
		Category reply = (Category) ApiService.getComments(token, "u1001", "pap0002", 1, 20).get(0);
		assertEquals(first.getId(), reply.getParent().getId());

		Category praise = ApiService.praiseComment(token, "u1001", first.getId());
		assertTrue(praise.isEnabled());
		assertEquals(1, praise.getLevel());
		Category again = (Category) ApiService.getComments(token, "u1001", "pap0002", 1, 20).get(1);
		assertTrue(again.isEnabled());
		assertFalse(ApiService.praiseComment(token, "u1001", first.getId()).isEnabled());

		// Only the author may take a comment back.
		assertFalse(ApiService.cancelComment(token, "u1001", first.getId()));
		assertTrue(ApiService.cancelComment(token, "u1002", first.getId()));
		List left = ApiService.getComments(token, "u1002", "pap0002", 1, 20);
		assertEquals(1, left.size());
		assertNull(((Category) left.get(0)).getParent());
		assertEquals(1, ApiService.getPaper(token, "pap0002", "").getDownloadCount());
		assertNull(ApiService.praiseComment(token, "u1002", first.getId()));
	}

	@Test
	public void tagAndSearchPaging() throws Exception {
		Tag tag = ApiService.getTag(token, "tag0001", 1);
		assertEquals(6, tag.getCount());
		assertEquals(5, tag.getItems().size());
		assertEquals(2, tag.getPageCount());
		tag = ApiService.getTag(token, "tag0001", 2);
		assertEquals(1, tag.getItems().size());
		assertEquals(2, tag.getPageCount());

		Pagination found = ApiService.search(token, "crispr 胚胎", 1);
		assertEquals(1, found.getTotal());
		assertEquals("<label>CRISPR</label>-Cas9 在人类<label>胚胎</label>中的基因编辑", found.getItems().get(0).getSubtitle());
		found = ApiService.search(token, "CRISPR", 2);
		assertEquals(6, found.getTotal());
		assertEquals(1, found.getItems().size());
		assertEquals(0, ApiService.search(token, "CRISPR", 3).getItems().size());
	}

	@Test
	public void weChatLogin() throws Exception {
		MapResult user = login("code-1");
		assertTrue(user.getValue("user.id").matches("[a-z0-9]+"));
		assertTrue(user.getValue("user.name").startsWith("微信用户"));
		assertEquals(server.getBase() + "/static/img/avatar.png", user.getValue("user.avatar"));
		assertEquals(user.getValue("user.id"), login("code-1").getValue("user.id"));
		assertFalse(user.getValue("user.id").equals(login("code-2").getValue("user.id")));
		// WeChat refuses an empty code; its error body leaves nothing to log in with.
		assertNull(login(""));
	}

	@Test
	public void messagesAfterReply() throws Exception {
		String me = login("code-1").getValue("user.id");
		assertTrue(ApiService.publishComment(token, me, "pap0003", "question", null));
		String asked = ((Category) ApiService.getComments(token, me, "pap0003", 1, 20).get(0)).getId();
		assertEquals(false, run(ApiService.checkUnreadMessages(ctx, token)));

		assertTrue(ApiService.publishComment(token, "u1002", "pap0003", "answer", asked));
		assertEquals(true, run(ApiService.checkUnreadMessages(ctx, token)));
		// MessageActivity sends no uid; the token names the user.
		Metadata message = (Metadata) ((List) run(ApiService.getMessages(ctx, token, null, "1", "20"))).get(0);
		assertEquals("answer", message.getCategory());
		assertEquals("question", message.getPublishDate());
		assertEquals("pap0003", message.getTitle());
		assertEquals(false, run(ApiService.checkUnreadMessages(ctx, token)));
	}
}
