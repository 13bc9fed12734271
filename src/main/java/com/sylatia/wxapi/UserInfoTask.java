/*
 * Background task that fetches the user profile from WeChatApi with the access token and openid.
 * An exception yields a null result, which UserInfoCallback answers by finishing the activity.
 */
package com.sylatia.wxapi;

import com.sylatia.api.WeChatApi;
import com.sylatia.async.NetworkTask;
import com.sylatia.wechat.result.MapResult;

class UserInfoTask extends NetworkTask {

	final WXEntryActivity activity;
	
	private final String accessToken;
	private final String openId;

	UserInfoTask(WXEntryActivity activity, String accessToken, String openId) {
		this.activity = activity;
		
		this.accessToken = accessToken;
		this.openId = openId;
	}

	//用户信息请求
	protected MapResult requestUserInfo(Void... params) {
		MapResult result = null;
		try {
			result = WeChatApi.getUserInfo(accessToken, openId);
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// As with the other tasks, the cast needs a Void array, which fetchUserInfo supplies.
		return requestUserInfo((Void[])params);
	}

}
