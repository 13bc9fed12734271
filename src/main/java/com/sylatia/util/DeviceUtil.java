/*
 * Static helpers with no state of their own, each a thin layer over the platform, the WeChat API
 * or the stored update info. The version helpers share getPackageInfo and turn a failed lookup
 * into "" or 0 rather than an exception. buildKfSuffix builds on getVersionName, so share links
 * carry the same version text.
 */
package com.sylatia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.sylatia.XunluApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.Map;

public class DeviceUtil {

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The manifest's versionName, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * A directory of that name inside the app's cache directory.
	 */
	public static File getCacheFile(Context context, String name) {
		// Only builds the path; nothing is created on disk here.
		return new File(context.getCacheDir(), name);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static boolean isValidEmail(String email) {
		// Null and "" are rejected before the pattern runs; otherwise Patterns.EMAIL_ADDRESS must
		// match the whole text.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Starts the WeChat OAuth request; WeChat answers in WXEntryActivity.onResp with type 1.
	 */
	public static void loginWeChat(Context context) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The package name goes out as state, so it comes back with WeChat's answer.
		req.state = context.getPackageName();
		// Needs XunluApplication.onCreate to have created wxApi first.
		XunluApplication.wxApi.sendReq(req);
	}

	/**
	 * Shows the stored new version and its change log; the update button starts the update
	 * service with the download link.
	 */
	public static void showUpdateDialog(Context context) {
		// Reads the map stored by AppStore; its "link", "version" and "updates" entries feed the
		// button, the title and the message.
		Map version = AppStore.loadNewVersion(context);
		final UpdateClickListener listener = new UpdateClickListener((String) version.get("link"), context);
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + version.get("version"))
				.setMessage((String) version.get("updates"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The shared listener is called with a null view, so its onClick must work
						// without one.
						listener.onClick(null);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * The query string appended to a share link, naming the kind of page ("read", "show",
	 * "recommend" or "search"), the platform and the app version.
	 */
	public static String buildKfSuffix(Context context, String kind) {
		// Example: kind "read" gives "?kf=read&from=android&v=" followed by the versionName; when
		// that cannot be read, the string simply ends with "v=".
		return "?kf=" + kind + "&from=android&v=" + getVersionName(context);
	}
}
