/*
 * Sets up process-wide state when the app starts: the WeChat API handle, the image loader and a
 * static reference to itself. isNetworkAvailable reads connectivity through that reference, so it
 * only works after onCreate has run.
 */
package com.sylatia;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class XunluApplication extends Application {

	public static IWXAPI wxApi;

	/**
	 * Cleared by NetworkResultCallback when it shows the network error; isNetworkAvailable sets it
	 * back to true once a connection is seen again.
	 */
	public static boolean networkAvailable = true;

	private static XunluApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Registering under AppConfig.appId lets later requests such as DeviceUtil.loginWeChat go
		// through wxApi, which stays null until this line runs.
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.appId, true);
		wxApi.registerApp(AppConfig.appId);
		// The image loader gets its default configuration here, before any screen asks it for an
		// image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static XunluApplication getInstance() {
		return instance;
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected; a true result
		// also restores the shared networkAvailable flag.
		boolean connected = info != null && info.isConnected();
		if (connected) {
			networkAvailable = true;
		}
		return connected;
	}
}
