package com.sylatia.activity.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.AboutActivity;
import com.sylatia.activity.EmailInputActivity;
import com.sylatia.activity.MessageActivity;
import com.sylatia.activity.SubscriptionActivity;
import com.sylatia.api.ApiService;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.CircularImage;

import java.util.Map;
import java.util.Objects;

/**
 * 我的 界面
 */
public class SettingFragment extends Fragment implements OnClickListener {
	private View rootView; 

	private CircularImage avatarImage;
	private TextView userNameText;
	private Button quitButton;
	private TextView versionText;

	private LinearLayout messagesLayout;
	private ImageView newMessagesIcon;
	private LinearLayout subscriptionLayout;
	private LinearLayout emailLayout;
	private TextView emailText;
	private LinearLayout aboutLayout;
	private LinearLayout newVersionLayout;
	private TextView oldVersionText;
	private TextView newVersionText;

	private Dialog loginDialog;
	private Dialog logoutDialog;

	private boolean initialized = false;

	private String email = "";

	private BroadcastReceiver receiver = new SettingReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
        	parent.removeView(rootView);
        }
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (1001 == requestCode && 5002 == resultCode) {
			String input = data.getStringExtra("input");
			if (!input.equals(email)) {
				AppStore.setUserInfo(c(), "email", input);
				refreshUserInfo();

				submitEmail();
			}
		}

	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		b(true);
	}

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);

		if (!initialized) {
			findViews();
			setListeners();

			registerReceiver3();

			initData();
		}
		initialized = true;
	}

	private void findViews() {
		avatarImage = (CircularImage) c().findViewById(R.id.img_user_avatar);
		userNameText = (TextView) c().findViewById(R.id.txt_user_name);
		versionText = (TextView) c().findViewById(R.id.txt_version);
		quitButton = (Button) c().findViewById(R.id.btn_quit);

		messagesLayout = (LinearLayout) c().findViewById(R.id.llay_my_messages);
		newMessagesIcon = (ImageView) c().findViewById(R.id.icon_messages_new);
		subscriptionLayout = (LinearLayout) c().findViewById(R.id.llay_my_subscription);
		emailLayout = (LinearLayout) c().findViewById(R.id.llay_my_email);
		emailText = (TextView) c().findViewById(R.id.txt_my_email);
		aboutLayout = (LinearLayout) c().findViewById(R.id.llay_about);
		newVersionLayout = (LinearLayout) c().findViewById(R.id.llay_new_version);
		oldVersionText = (TextView) c().findViewById(R.id.txt_old_version);
		newVersionText = (TextView) c().findViewById(R.id.txt_new_version);
	}

	private void setListeners() {
		avatarImage.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		quitButton.setOnClickListener(this);

		messagesLayout.setOnClickListener(this);
		subscriptionLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		newVersionLayout.setOnClickListener(this);
	}

	private void initData() {
		loginDialog = DialogUtils.createLoginDialog(c(), new LoginDialogClickListener(this));

		email = AppStore.getUserInfo(c(), "email");
		refreshUserInfo();
		refreshUnreadState();

		String version = DeviceUtil.getVersionName(c());
		versionText.setText(c().getString(R.string.app_name) + " v" + version);
		refreshVersionState();
	}


	private void registerReceiver3() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.sylatia.WX_USER_LOGIN");
		myIntentFilter.addAction("com.sylatia.NEW_UNREAD_MSG");
		myIntentFilter.addAction("com.sylatia.CLEAR_UNREAD_MSG");
		c().registerReceiver(receiver, myIntentFilter);
	}

	void logout() {
		AppStore.clearUserInfo(c());
		refreshUserInfo();

		Intent intent = new Intent();
		intent.setAction("com.sylatia.WX_USER_LOGOUT");
		c().sendBroadcast(intent);
	}

	void refreshUserInfo() {
		if (AppStore.isLoggedIn(c())) {
			Map userInfo = AppStore.loadUserInfo(c());
			ImageLoaderUtil.display((String) userInfo.get("avatar"), avatarImage, R.drawable.default3);
			userNameText.setText((CharSequence) userInfo.get("name"));
			email = (String) userInfo.get("email");
			if (!TextUtils.isEmpty(email)) {
				emailText.setVisibility(View.VISIBLE);
				emailText.setText(email);
			} else {
				emailText.setVisibility(View.GONE);
			}
			quitButton.setVisibility(View.VISIBLE);
		} else {
			avatarImage.setImageResource(R.drawable.default3);
			userNameText.setText("点击登录");
			emailText.setVisibility(View.GONE);
			quitButton.setVisibility(View.GONE);
		}
	}

	void refreshUnreadState() {
		if (AppStore.getBoolean(c(), "xl_my_has_unread_msg")) {
			newMessagesIcon.setVisibility(View.VISIBLE);
		} else {
			newMessagesIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshVersionState() {
		if (AppStore.hasNewVersion(c())) {
			Map newVersion = AppStore.loadNewVersion(c());
			oldVersionText.setVisibility(View.GONE);
			newVersionText.setVisibility(View.VISIBLE);
			newVersionText.setText("有新版本v" + (String) newVersion.get("version"));
		} else {
			oldVersionText.setVisibility(View.VISIBLE);
			newVersionText.setVisibility(View.GONE);
		}
	}

	private void submitEmail() {
		String token = AppStore.getClientToken(c());
		String userId = AppStore.getUserInfo(c(), "id");
		NetworkTask task = ApiService.uploadUserEmail(c(), token, userId, email);
		task.setCallback(new CollectionCallback(this, Objects.requireNonNull(task)));
		task.execute(new Void[0]);
	}

	@Override
	public void j() {
	    super.j();
	    StatService.onPageStart(c(), "设置页");
	}
	@Override
	public void k() {
	    super.k();
	    StatService.onPageEnd(c(), "设置页");
	}

	@Override
	public void n() {
		c().unregisterReceiver(receiver);
		super.n();
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.img_user_avatar:
		case R.id.txt_user_name:
			if (!AppStore.isLoggedIn(c())) {
				loginDialog.show();
				StatService.onEvent(c(), "setting_login", "");
			}
			break;
		case R.id.llay_my_email:
			if (!AppStore.isLoggedIn(c())) {
				loginDialog.show();
			} else {
				intent = new Intent();
				if (!TextUtils.isEmpty(email)) {
					intent.putExtra("initial", email);
				}
				intent.setClass(c(), EmailInputActivity.class);
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.llay_about:
			intent = new Intent();
			intent.setClass(c(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.llay_new_version:
			if (AppStore.hasNewVersion(c())) {
				DeviceUtil.showUpdateDialog(c());

				StatService.onEvent(c(), "setting_new_version", "");
			}
			break;
		case R.id.btn_quit:
			logoutDialog = DialogUtils.createConfirmDialog(c(), new CollectionRetryListener(this), null,"确定注销当前帐号？");
			logoutDialog.show();
			StatService.onEvent(c(), "setting_logout", "");
			break;
		case R.id.llay_my_messages:
			if (!AppStore.isLoggedIn(c())) {
				loginDialog.show();
			} else {
				intent = new Intent();
				intent.setClass(c(), MessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.llay_my_subscription:
			intent = new Intent();
			intent.setClass(c(), SubscriptionActivity.class);
			startActivity(intent);
			StatService.onEvent(c(), "setting_mysubscription", "");
			break;
		default:
			break;
		}
	}

}
