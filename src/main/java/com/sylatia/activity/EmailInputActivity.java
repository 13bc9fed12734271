/*
 * Reuses the simple text input screen for an email address, with an email hint, a check that
 * rejects empty or malformed trimmed input, and page statistics.
 */
package com.sylatia.activity;

import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.sylatia.util.DeviceUtil;

public class EmailInputActivity extends SimpleTextInputActivity {

	protected void applyIntentExtras() {
		super.applyIntentExtras();

		this.inputField.setHint("请输入邮箱地址");
	}

	protected boolean hasContent() {
		String strEmail = this.inputField.getText().toString().trim();
		if (TextUtils.isEmpty(strEmail)) {
			this.inputField.setFocusable(true);
			return false; // 邮箱地址不能为空
		}

		// A non-empty address that fails validation gets a toast before returning false.
		if (DeviceUtil.isValidEmail(strEmail))
			return true;

		DeviceUtil.showToast(this.context, "请输入正确的邮箱地址");

		return false;
	}

	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(this, "邮箱设置页"); // Statistics
	}

	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, "邮箱设置页"); // Statistics
	}
}
