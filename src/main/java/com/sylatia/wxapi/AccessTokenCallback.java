/*
 * Handles the access-token response. A result yields openid and access_token, which are handed to
 * the activity to fetch the user profile, while a null result ends the activity.
 */
package com.sylatia.wxapi;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.wechat.result.MapResult;

class AccessTokenCallback extends NetworkResultCallback {

	final WXEntryActivity activity;

	AccessTokenCallback(WXEntryActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}
	
	//微信自定义类型结果
	public void handleResponse(MapResult result) {
		if (result != null) {
			// get openId and access token
			String openId = result.getValue("openid");
			String accessToken = result.getValue("access_token");
			// fetch user info
			//抓取其他信息
			activity.fetchUserInfo(accessToken, openId);
		} else {
			activity.finish();	
		}
	}
	
	@Override
	public void onResult(Object obj) {
		// The task's result arrives as Object and is cast to MapResult here.
		handleResponse((MapResult)obj);
	}

}
