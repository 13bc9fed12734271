/*
 * Background task that exchanges the authorisation code, with the app id and secret, for an access
 * token through WeChatApi. Any exception is swallowed and becomes a null result, which
 * AccessTokenCallback treats as failure.
 */
package com.sylatia.wxapi;

import com.sylatia.api.WeChatApi;
import com.sylatia.async.NetworkTask;
import com.sylatia.wechat.result.MapResult;

//获取access_token的任务
class AccessTokenTask extends NetworkTask {

	final WXEntryActivity activity; //活动媒介

	private final String appId; //appId
	private final String appSecret;	//appSecret
	private final String code; //授权码

	AccessTokenTask(WXEntryActivity activity, String appId, String appSecret, String code) {
		this.activity = activity;
		
		this.appId = appId;
		this.appSecret = appSecret;
		this.code = code;
	}
	
	//请求access_token
	protected MapResult requestToken(Void... params) {
		MapResult result = null;
		try {
			result = WeChatApi.getAccessToken(appId, appSecret, code);
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds only when a Void array is handed in, as WXEntryActivity does with new
		// Void[0].
		return requestToken((Void[])params);
	}

}
