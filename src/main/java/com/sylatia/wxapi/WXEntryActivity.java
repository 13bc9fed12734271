/*
 * Receives the WeChat callback and runs login as a chain of background tasks. The auth code is
 * exchanged for an access token, the token fetches the user profile, and the profile is sent to
 * the app's own login. Each callback starts the next step or, on a null result, calls finish, and
 * finish always sends a broadcast before closing. context is set in onCreate before handleIntent,
 * and later steps rely on it.
 */
package com.sylatia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.sylatia.AppConfig;
import com.sylatia.R;
import com.sylatia.XunluApplication;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.PrefsUtil;

import java.util.Map;

//实现微信回调接口
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	Context context;
	
	//使用微信用户信息登录
	void loginWithUserInfo(Map userInfo) {
        String appId = AppConfig.appId;
        String clientToken = PrefsUtil.getString(context, "xl_client_token");
		 //登陆任务
        NetworkTask task = new LoginTask(this, clientToken, appId, userInfo);
        task.setCallback(new LoginCallback(this, task));
        task.execute(new Void[0]);
	}
	 
	private void handleAuthCode(String code) {
		// AccessToken
		requestAccessToken(code);
	}
	
	//请求用户信息
	final void fetchUserInfo(String accessToken, String openId) {
		//实例一个user信息抓取
        NetworkTask task = new UserInfoTask(this, accessToken, openId);
        //回调
        task.setCallback(new UserInfoCallback(this, task));
        task.execute(new Void[0]);
	}

	private void requestAccessToken(String code) {
        String appId = AppConfig.appId;
        String appSecret = AppConfig.appSecret;
        //提供相关授权码
        NetworkTask task = new AccessTokenTask(this, appId, appSecret, code);

        task.setCallback(new AccessTokenCallback(this, task));
        task.execute(new Void[0]);
	}
	
	@Override
	public void finish() {	
		// The intent carries no extras, so receivers learn only that the flow ended, not whether
		// login succeeded.
		Intent intent = new Intent();
		intent.setAction("com.sylatia.WX_USER_LOGIN");
		sendBroadcast(intent);
		super.finish();
	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);
		context = this;
		try {	
			//应用里面存放为一个wxapi对象
			//使用handleIntent处理
			XunluApplication.wxApi.handleIntent(getIntent(), this);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	@Override
	//处理意图，使用wxapi.handleIntent处理
	//重定义Intent
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent rather than the one that started the
		// activity.
		setIntent(intent);
		XunluApplication.wxApi.handleIntent(intent, this);
	}
	

	@Override
	//收到微信请求时直接结束
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	//微信响应回调
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only an authorisation response continues the chain; any other response type, or any
			// non-OK error code such as a cancel, just finishes.
			if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				//类型1为授权登录
				handleAuthCode(((SendAuth.Resp)resp).code);
			} else {
				finish();
			}
			break;
		default:
			finish();
			break;
		}
	}
}
