/*
 * Background task that sends the profile map, with the client token and app id, to
 * ApiService.uploadUserInfo. A thrown exception becomes a null result, and LoginCallback still
 * answers that by finishing.
 */
package com.sylatia.wxapi;

import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.wechat.result.MapResult;

import java.util.Map;

class LoginTask extends NetworkTask {

	final WXEntryActivity activity;

	private final String appId;
	/**
	 * Raw map built by UserInfoCallback from every field of the profile response.
	 */
	private final Map userInfo;    
	private final String clientToken;

	LoginTask(WXEntryActivity activity, String clientToken, String appId, Map userInfo) {
		this.activity = activity;
		
		this.clientToken = clientToken;
		this.appId = appId;
		this.userInfo = userInfo;
	}
	
	protected MapResult requestLogin(Void... params) {
		MapResult result = null;
		try {
			//api登录，见工具类
			result = ApiService.uploadUserInfo(clientToken, appId, userInfo);
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestLogin((Void[])params);
	}

}
