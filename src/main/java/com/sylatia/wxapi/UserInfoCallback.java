/*
 * Copies the profile response into a plain map and starts the app's own login with it, or ends the
 * activity when no profile arrived.
 */
package com.sylatia.wxapi;

import android.util.Log;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.wechat.result.MapResult;

import java.util.HashMap;
import java.util.Set;

class UserInfoCallback extends NetworkResultCallback {

	final WXEntryActivity activity;

	UserInfoCallback(WXEntryActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}
	
	//处理抓取信息，存放回调，信息类型mapResult.java
	public void handleResponse(MapResult result) {
		//若存在获取到信息
		if (result != null) {
			HashMap userInfo = new HashMap(); //保存哈希表
			//获取数据
			Set<String> set = (Set<String>) result.getMap().keySet();
			for (String key : set) {
				Log.d("WXEntryActivity", key);
				Log.d("WXEntryActivity", result.getValue(key));
				userInfo.put(key, result.getValue(key));
			}
			//存放完成后进行登录
			activity.loginWithUserInfo(userInfo);
		} else {
		    activity.finish();        
		}
	}    
	
	@Override
	public void onResult(Object obj) {
		handleResponse((MapResult)obj);
	}

}
