/*
 * Saves the user id, name, avatar and email from the login response into AppStore, then ends the
 * activity whether or not a result arrived.
 */
package com.sylatia.wxapi;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;
import com.sylatia.wechat.result.MapResult;

//登录请求回调
class LoginCallback extends NetworkResultCallback {

	final WXEntryActivity activity;	//保存当前活动

	LoginCallback(WXEntryActivity activity, NetworkTask task) {
		super(task);
		this.activity = activity;
	}
	
	public void handleResponse(MapResult result) {
		if (result != null) {
			String userId = result.getValue("user.id");
			String userName = result.getValue("user.name");
			String userFace = result.getValue("user.avatar");
			String userMail = result.getValue("user.email");
			//存放ID，名称， 头像， 邮件
			AppStore.saveUserInfo(activity.context, userId, userName, userFace, userMail);
		}
		activity.finish();
	}
	
	@Override
	public void onResult(Object obj) {
		handleResponse((MapResult)obj);
	}

}
