/*
 * Takes the config result loaded at start-up and copies selected entries into AppStore: the search
 * hot words, a preset help count, and new-version details. It ends by sending message 5, which
 * WelcomeHandler passes to onLoadDone as one finished load step.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.wechat.result.Result;

import java.util.List;
import java.util.Map;

class ConfigCallback extends NetworkResultCallback {
	final WelcomeActivity activity;

	ConfigCallback(WelcomeActivity activity, NetworkTask networkTask) {
		super(networkTask);
		this.activity = activity;
	}

	public void onConfigLoaded(Result result) {
		if (result != null) {
			@SuppressWarnings("unchecked")
			final Map<String, Object> map = (Map<String, Object>) result
					.getData();
			// Each key is optional, and a missing key leaves the value stored earlier unchanged.
			if (map.containsKey("hots")) {
				// 热词
				final List<String> hots = (List<String>) map.get("hots");
				AppStore.saveSearchHots(activity.context, hots);
			}

			if (map.containsKey("currentHelpCount")) {
				// 默认预置的求助数目
				AppStore.putString(activity.context, "xl_total_help_count",
						(String) map.get("currentHelpCount"));
			}

			if (map.containsKey("newVersion")) {
				// 发现新版本
				final String newVer = (String) map.get("newVersion");
				final String oldVer = DeviceUtil.getVersionName(activity.context);
				// Names are compared part by part (AppStore.compareVersions). Version info is
				// saved only when the new name is strictly greater.
				if (AppStore.compareVersions(newVer, oldVer) > 0) {
					// 存储新版信息
					final String url = (String) map.get("newVersionLink");
					final String updates = (String) map
							.get("newVersionUpdates");
					AppStore.saveNewVersion(activity.context, newVer, url,
							updates);
				}
			}
		}
		// This is sent even when the result is null, so a failed config load still counts toward
		// start-up completion.
		activity.handler.sendEmptyMessage(5);
	}

	@Override
	public void onResult(Object data) {
		onConfigLoaded((Result) data);
	}

}
