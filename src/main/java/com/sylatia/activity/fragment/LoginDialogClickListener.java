/*
 * Click handler for the login dialog. It starts the login through DeviceUtil.loginWeChat, using
 * the settings fragment's activity.
 */
package com.sylatia.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sylatia.util.DeviceUtil;

class LoginDialogClickListener implements OnClickListener {
	final SettingFragment fragment;

	LoginDialogClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DeviceUtil.loginWeChat(fragment.getActivity());
	}
}
