/*
 * Runs the splash screen's startup steps. onCreate reads the stored client token, then either
 * posts message 1 to the handler at once or first signs in through WelcomeSignTask. The other
 * steps register push and start network tasks for new journals, subscriptions, config and unread
 * messages, each with a callback built around this activity; some post numbered messages to the
 * shared handler directly. onLoadDone counts finished steps and posts message 100 once five are
 * done. onResume also reads push click payloads and, for new_daily, stores the journal id and
 * broadcasts.
 */
package com.sylatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Journal;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	/**
	 * Client token; null until loadToken reads it, and passed to every ApiService call below.
	 */
	String token = null;

	/**
	 * Set to this in onCreate, before any step that reads it runs.
	 */
	Context context;

	/**
	 * Single handler per activity; it receives the numbered step messages (1, 2, 6, 100) that this
	 * class posts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new WelcomeHandler(this);

	/**
	 * Count of onLoadDone calls so far; changed only inside that synchronized method.
	 */
	private int loadCount = 0;

	/**
	 * Synchronized so concurrent calls cannot lose an increment. Message 100 goes out on the fifth
	 * call and again on each later call, because the count keeps rising past 5.
	 */
	final synchronized void onLoadDone() {
		loadCount++;
		if (loadCount >= 5) {
			handler.sendEmptyMessage(100);
		}
	}

	final void bindPushToken(String deviceToken) {
		NetworkTask task = ApiService.uploadXgToken(context, token, deviceToken);
		// requireNonNull throws at once if ApiService returned no task, before the callback is
		// built.
		task.setCallback(new PushBindCallback(this, Objects.requireNonNull(task), deviceToken));
		task.execute();
	}

	/**
	 * Returns true when some remote journal has no local journal with the same uuid. For example,
	 * local {A,B} and remote {B,C} give true because of C. A null list on either side, or an empty
	 * remote list, gives false.
	 */
	final boolean hasUnmatched(List local, List remote) {
		if ((local != null) && (remote != null)) {
			for (Object objRemote : remote) {
				boolean found = false;
				for (Object objLocal : local) {
					if (((Journal) objLocal).hasSameUuid((Journal) objRemote)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return true;
				}
			}
		}
		return false;
	}

	final void openMain() {
		// finish removes the welcome screen, so pressing back from the main tabs does not return
		// here.
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}

	private void loadToken() {
		//获取系统存储的token
		token = AppStore.getClientToken(this);
		ensureSession();
	}

	private void ensureSession() {
		//判断token串是否为空
		if (!TextUtils.isEmpty(token)) {
			//token串不为空则发送消息
			handler.sendEmptyMessage(1);
		} else {
			NetworkTask task = new WelcomeSignTask(this);
			//task.setCallback是设置回调函数
			task.setCallback(new WelcomeTokenCallback(this, Objects.requireNonNull(task)));
			//task.execute()是启动异步任务
			task.execute(new Void[0]);
		}
	}

	final void registerPush() {
		String deviceToken = AppStore.getString(context, "xl_xg_token");
		// With a stored device token, registration runs without a callback and message 2 is posted
		// at once. Without one, PushRegisterCallback receives the outcome.
		if (!TextUtils.isEmpty(deviceToken)) {
			XGPushManager.registerPush(getApplicationContext());
			handler.sendEmptyMessage(2);
		} else {
			XGPushManager.registerPush(getApplicationContext(), new PushRegisterCallback(this));
		}
	}

	final void checkNewJournals() {
		// The local list is read before the request and handed to the callback, so the callback
		// sees the journals as they were when the check began.
		List localJournals = AppStore.fetchAllJournals(context);
		NetworkTask task = ApiService.getAllJournals(context, token);
		task.setCallback(new JournalsUpdateCallback(this, Objects.requireNonNull(task), localJournals));
		task.execute();
	}

	final void syncSubscriptions() {
		String userId = AppStore.getUserInfo(context, "id");
		List ids = AppStore.loadJournals(context);
		NetworkTask task = ApiService.getJournals(context, token, ids, userId);
		task.setCallback(new HotListCallback(this, Objects.requireNonNull(task)));
		task.execute();
	}

	final void loadConfig() {
		NetworkTask task = ApiService.getGlobalConfig(context, token);
		task.setCallback(new ConfigCallback(this, Objects.requireNonNull(task)));
		task.execute();
	}

	final void checkUnread() {
		// Logged-out users skip the request, and message 6 is posted directly.
		if (!AppStore.isLoggedIn(context)) {
			handler.sendEmptyMessage(6);
		} else {
			NetworkTask task = ApiService.checkUnreadMessages(context, token);
			task.setCallback(new UnreadCallback(this, Objects.requireNonNull(task)));
			task.execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_welcome);
		getIntent().getData();

		//获取token
		loadToken();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process rather than just this activity; every key, back
			// included, is reported unhandled.
			System.exit(0);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onActivityStarted in onResume, just as onPageEnd pairs with onPageStart.
		XGPushManager.onActivityStoped(this);
		StatService.onPageEnd(this, "欢迎页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// A null click result skips all payload handling.
		if (click != null) {
			try {
				JSONObject custom = new JSONObject(click.getCustomContent());
				// A payload without type, or a new_daily payload without juuid, returns early and
				// so also skips onPageStart below; a JSONException does not skip it.
				if (!custom.has("type")) {
					return;
				}
				String type = custom.getString("type");
				// The type match ignores case, so NEW_DAILY also counts.
				if ("new_daily".equalsIgnoreCase(type)) {
					if (!custom.has("juuid")) {
						return;
					}
					String juuid = custom.getString("juuid");
					// The journal id is stored before the broadcast is sent.
					AppStore.putString(context, "xl_last_home_journal", juuid);
					Intent intent = new Intent();
					intent.setAction("com.sylatia.NEW_JOURNAL_DAILY");
					sendBroadcast(intent);
				}
			} catch (JSONException e) {
			}
		}
		StatService.onPageStart(this, "欢迎页");
	}
}
