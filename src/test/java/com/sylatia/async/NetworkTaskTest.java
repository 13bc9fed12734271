/*
 * Runs the NetworkTask that ApiService.getCollections builds, with a callback that logs each
 * delivery into events: onDataReady for a cached body, showNetworkError, and onResult for the
 * final answer. handshake gets a client token straight from ApiService, and toggleCollection
 * changes u1002's collections on the server between loads. A first load with no cache gives only a
 * result. A second load first delivers the earlier body from cache, then the network's; offline,
 * the cached body still comes first, followed by an error and a null result.
 */
package com.sylatia.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sylatia.AppDriver;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Paper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** NetworkTask as the collections page runs it: the cached body first, then the network's; offline. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	private String token;

	@Before
	public void handshake() {
		// A fresh token per test, passed to every call below.
		token = ApiService.handshake("15", "robolectric", "1.0", "secret", "");
	}

	/** Loads collections page 1 and logs what reached the callback, in order. */
	private void loadCollections() {
		final NetworkTask task = ApiService.getCollections(ctx, token, "u1002", "1");
		// before marks where this load's events start, so the wait ignores those of an earlier
		// load.
		final int before = events.size();
		task.setCallback(new NetworkResultCallback(task) {
			public void onDataReady(Object data) {
				events.add("cached " + codes(data));
			}

			public void showNetworkError() {
				events.add("error");
				// Calling super keeps the base error handling, which the offline test sees as a
				// toast.
				super.showNetworkError();
			}

			public void onResult(Object result) {
				events.add("result " + codes(result));
			}
		});
		task.start();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the last logged event is a result, since onResult comes last in
				// every sequence these tests expect.
				return events.size() > before && events.get(events.size() - 1).startsWith("result");
			}
		});
	}

	private static String codes(Object papers) {
		List<String> codes = new ArrayList<String>();
		// A null delivery is logged as "null", which is what the offline result is.
		for (Object p : papers == null ? new ArrayList<Object>() : (List<?>) papers) {
			codes.add(((Paper) p).getCode());
		}
		return papers == null ? "null" : codes.toString();
	}

	@Test
	public void cachedBodyBeforeNetworkBody() {
		ApiService.toggleCollection(token, "u1002", "pap0002");
		loadCollections();
		ApiService.toggleCollection(token, "u1002", "pap0004");
		loadCollections();
		// Load 1: no cache, result [pap0002]. Load 2: cache gives [pap0002], then the network
		// gives [pap0004, pap0002] after the second toggle.
		assertEquals("[result [pap0002], cached [pap0002], result [pap0004, pap0002]]", events.toString());
	}

	@Test
	public void offline() {
		ApiService.toggleCollection(token, "u1002", "pap0002");
		loadCollections();
		// With no active network, the second load delivers its cached body and then takes the
		// error path.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		loadCollections();
		assertEquals("[result [pap0002], cached [pap0002], error, result null]", events.toString());
		assertEquals("抱歉，网络不给力！", ShadowToast.getTextOfLatestToast());
	}
}
