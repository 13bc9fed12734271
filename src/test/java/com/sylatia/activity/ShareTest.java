/*
 * Drives the app through Robolectric along four share paths (a home-feed issue, a paper page's
 * share icon, a search result page and a long-pressed big image) and checks the
 * SendMessageToWX.Req that WeChatShare hands to the SDK. Before each test, recordSendReq swaps
 * WeChatShare's private api field for a dynamic proxy whose Recorder copies each sendReq argument
 * into the static sent list and then calls the wrapped IWXAPI. Each test clicks through the UI and
 * presses a labelled button in the newest dialog through click and find. awaitSent then runs the
 * app until a request is recorded, and the assertions read its scene, URL, title, description and
 * decoded image bytes.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylatia.AppConfig;
import com.sylatia.AppDriver;
import com.sylatia.PageUrls;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.util.WeChatShare;
import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 7 (an issue from the home feed's share row) and job 29 (a paper from its share icon): the
 * request WeChatShare builds reaches the real SDK's sendReq, which WeChat's absence makes refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** What reached sendReq of the app's IWXAPI. */
	static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	/** Wraps the IWXAPI that WeChatShare keeps, recording each sendReq before the SDK's own runs. */
	@Before
	public void recordSendReq() throws Exception {
		sent.clear();
		// The proxy is installed on the object getInstance returns here. If a later test gets the
		// same object, its api field already holds a proxy, which is why unwrap runs before
		// wrapping.
		WeChatShare share = WeChatShare.getInstance(RuntimeEnvironment.getApplication(), AppConfig.appId);
		Field field = WeChatShare.class.getDeclaredField("api");
		field.setAccessible(true);
		// Without unwrap, a second test would wrap a Recorder around a Recorder: the outer handler
		// records, forwards to the inner proxy, and that one records again, so each sendReq would
		// be added twice.
		final Object real = unwrap(field.get(share));
		field.set(share, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[] { IWXAPI.class },
				new Recorder(real)));
	}

	/**
	 * Returns the IWXAPI behind a proxy made by recordSendReq, or the argument itself when it is
	 * not a proxy; a proxy with any other handler would fail the Recorder cast.
	 */
	private static Object unwrap(Object api) {
		return Proxy.isProxyClass(api.getClass()) ? ((Recorder) Proxy.getInvocationHandler(api)).real : api;
	}

	static class Recorder implements InvocationHandler {
		final Object real;

		Recorder(Object real) {
			this.real = real;
		}

		/**
		 * Only sendReq is recorded, by casting its first argument; every call, sendReq included,
		 * is still forwarded to the real object, so the SDK's own handling runs and its return
		 * value goes back to WeChatShare.
		 */
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("sendReq")) {
				sent.add((SendMessageToWX.Req) args[0]);
			}
			return method.invoke(real, args);
		}
	}

	@Test
	public void issueFromHomeFeedReachesSendReq() {
		ExpandableListView list = openHome();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The share row is the last child of group 0: with 4 children, share is 3.
		int share = adapter.getChildrenCount(0) - 1;
		assertEquals(ItemType.SHARE, ((CollectionItem) adapter.getChild(0, share)).getType());
		// getPackedPositionForChild and then getFlatListPosition turn (group 0, child share) into
		// the flat row index that performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, share)), 0);
		click(ShadowDialog.getLatestDialog(), "微信好友");

		SendMessageToWX.Req req = awaitSent();
		// The button pressed in the dialog decides the scene; the other button, in the paper test,
		// gives WXSceneTimeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(PageUrls.dailyShowUrl + "dly0103?kf=show&from=android&v=1.0",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("6月2日：单细胞测序专刊", req.message.title);
		assertEquals("今日精选 2 篇论文与 1 个专题", req.message.description);
		assertThumbOf("journal1.png", req);
	}

	@Test
	public void paperFromShareIconReachesSendReq() {
		ExpandableListView list = openHome();
		// Child 1 of group 0 is the row that opens the paper page, which AppDriver.next then
		// returns.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		Activity paper = AppDriver.next();
		paper.findViewById(R.id.img_right).performClick();
		click(ShadowDialog.getLatestDialog(), "微信朋友圈");

		SendMessageToWX.Req req = awaitSent();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(PageUrls.papersReadUrl + "pap0002?kf=read&from=android&v=1.0",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("单细胞测序揭示小鼠大脑皮层细胞类型", req.message.title);
		assertEquals("对三千多个细胞测序，划分出 47 种分子亚型。", req.message.description);
		assertThumbOf("paper2.png", req);
	}

	@Test
	public void searchSharesWithAppIconAsThumb() {
		// Runs the launcher flow first and keeps only its side effects; the returned list is
		// ignored before the search page is launched directly.
		openHome();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("word", "CRISPR");
		final Activity activity = AppDriver.launch(intent);
		// Waits until the total-count text is non-empty, meaning results have loaded, because the
		// shared description reports that count.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.txt_total_count)).length() > 0;
			}
		});
		activity.findViewById(R.id.img_share).performClick();
		click(ShadowDialog.getLatestDialog(), "微信好友");

		SendMessageToWX.Req req = awaitSent();
		assertEquals(PageUrls.discoverySearchUrl + "CRISPR?kf=search&from=android&v=1.0",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("在示例应用中搜索：CRISPR", req.message.title);
		assertEquals("共找到6条结果", req.message.description);
		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon2);
		// Only pixel (0, 0) is compared, within assertClose's tolerance, to show that the app icon
		// is used as the thumbnail.
		assertClose(icon.getPixel(0, 0), thumb(req).getPixel(0, 0));
	}

	@Test
	public void bigImageSharedAsImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperImagePagerActivity.class);
		intent.putExtra("url", server.getBase() + "/static/img/paper1.png");
		intent.putExtra("paper_uuid", "pap0001");
		Activity activity = AppDriver.launch(intent);
		// The long click opens one dialog and its button opens a second; each getLatestDialog call
		// picks the newest one.
		activity.findViewById(R.id.image).performLongClick();
		click(ShadowDialog.getLatestDialog(), "分享好图");
		click(ShadowDialog.getLatestDialog(), "微信好友");

		// An image share carries raw bytes in WXImageObject.imageData instead of a web page URL.
		byte[] data = ((WXImageObject) awaitSent().message.mediaObject).imageData;
		Bitmap sentImage = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertEquals(320, sentImage.getWidth());
		// x 160 is the middle column of the 320-wide sent image; that point must carry the colour
		// of the served image's corner.
		assertClose(served("paper1.png").getPixel(0, 0), sentImage.getPixel(160, 90));
	}

	/** Starts the app as the launcher does and waits for the home feed's first issue, expanded. */
	private static ExpandableListView openHome() {
		// WelcomeActivity is the splash; AppDriver.next returns the activity it went on to start.
		AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		Activity main = AppDriver.next();
		final ExpandableListView list = ((ScrollRefreshAndMoreExpandableListView) main
				.findViewById(R.id.pview_dailys)).getListView();
		// Waits until the feed has loaded and group 0 is expanded, since child rows have flat
		// positions only once their group is expanded.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() > 0 && list.isGroupExpanded(0);
			}
		});
		return list;
	}

	/**
	 * Waits only through AppDriver.runUntil and returns the first request, so any later sends are
	 * ignored.
	 */
	static SendMessageToWX.Req awaitSent() {
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !sent.isEmpty();
			}
		});
		return sent.get(0);
	}

	/** The 100x100 thumbnail carries the server image's colour. */
	private static void assertThumbOf(String image, SendMessageToWX.Req req) {
		// A thumbnail that is not exactly 100x100 fails before its colour is checked.
		Bitmap thumb = thumb(req);
		assertEquals(100, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		assertClose(served(image).getPixel(0, 0), thumb.getPixel(0, 0));
	}

	private static Bitmap thumb(SendMessageToWX.Req req) {
		return BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
	}

	/** The stand-in server's image, decoded. */
	static Bitmap served(String image) {
		return BitmapFactory.decodeStream(ShareTest.class.getResourceAsStream("/server/static/img/" + image));
	}

	/** Colours equal within what a JPEG round trip changes. */
	static void assertClose(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			int e = (expected >> shift) & 0xff;
			int a = (actual >> shift) & 0xff;
			assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(e - a) < 12);
		}
	}

	/** Clicks the dialog's button that has the label. */
	static void click(Dialog dialog, String label) {
		// Searches the dialog's whole view tree from the decor view. A missing label makes find
		// return null, so performClick throws; a false return from performClick fails the
		// assertion.
		assertTrue(find(dialog.getWindow().getDecorView(), label).performClick());
	}

	/**
	 * Depth-first in child order: the first Button whose text equals the label exactly is
	 * returned.
	 */
	private static View find(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
