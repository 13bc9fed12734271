/*
 * Background handshake that builds a signature from the app version, device model and OS version,
 * and passes it through Md5Util.md5Legacy. It sends the signature with those values to
 * ApiService.handshake to obtain a client token.
 */
package com.sylatia.activity;

import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.Md5Util;

class WelcomeSignTask extends NetworkTask {
	final WelcomeActivity activity;

	WelcomeSignTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	protected String requestToken(Void... params) {
		String token = null;
		try {
			String ver = DeviceUtil.getVersionName(activity.context);
			String os = DeviceUtil.getOsVersion();
			String dev = DeviceUtil.getDeviceModel();
			// The signature joins version, model and OS in that order with no separator, so
			// reordering them changes the digest.
			String signature = ver + dev + os;
			signature = Md5Util.md5Legacy(signature);
			token = ApiService.handshake(os, dev, ver, signature, "");
		} catch (Exception ex) {
			// do nothing
		}
		// Any exception leaves the token null, and WelcomeTokenCallback treats null like an empty
		// token.
		return token;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestToken((Void[]) params);
	}
}
