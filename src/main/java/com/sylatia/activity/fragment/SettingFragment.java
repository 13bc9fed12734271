/*
 * Drives the "my" screen: avatar, name and email, unread-message marker, version line, and entries
 * to messages, subscription, email, about and update. The first onActivityCreated looks up the
 * views, makes this fragment the click listener, registers SettingReceiver and loads data. The
 * retained instance and the initialized flag keep that setup from repeating. Login state is read
 * from AppStore and redrawn by refreshUserInfo after a login broadcast, a logout or an email
 * change.
 */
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

	/**
	 * Set after the first onActivityCreated, so the view lookups, listeners, receiver registration
	 * and data load run once per instance.
	 */
	private boolean initialized = false;

	/**
	 * Last known email. onActivityResult compares it with the edited value, onClick passes it to
	 * the editor, and submitEmail sends it.
	 */
	private String email = "";

	/**
	 * Created with the field, so the same receiver object is registered in registerSettingReceiver
	 * and unregistered in onDestroy.
	 */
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

		// Only the email editor's request 1001 with result code 5002 is handled; any other result
		// is ignored.
		if (1001 == requestCode && 5002 == resultCode) {
			String input = data.getStringExtra("input");
			if (!input.equals(email)) {
				AppStore.setUserInfo(getActivity(), "email", input);
				// refreshUserInfo reads email back through AppStore, and submitEmail sends the
				// email field, so the new value is stored before both calls.
				refreshUserInfo();

				submitEmail();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, including rootView, initialized and the receiver, across activity
		// recreation.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!initialized) {
			findViews();
			setListeners();

			registerSettingReceiver();

			initData();
		}
		initialized = true;
	}

	/**
	 * Views are looked up through the activity rather than rootView, so this must run once the
	 * fragment's view is attached, as it does in onActivityCreated.
	 */
	private void findViews() {
		avatarImage = (CircularImage) getActivity().findViewById(R.id.img_user_avatar);
		userNameText = (TextView) getActivity().findViewById(R.id.txt_user_name);
		versionText = (TextView) getActivity().findViewById(R.id.txt_version);
		quitButton = (Button) getActivity().findViewById(R.id.btn_quit);

		messagesLayout = (LinearLayout) getActivity().findViewById(R.id.llay_my_messages);
		newMessagesIcon = (ImageView) getActivity().findViewById(R.id.icon_messages_new);
		subscriptionLayout = (LinearLayout) getActivity().findViewById(R.id.llay_my_subscription);
		emailLayout = (LinearLayout) getActivity().findViewById(R.id.llay_my_email);
		emailText = (TextView) getActivity().findViewById(R.id.txt_my_email);
		aboutLayout = (LinearLayout) getActivity().findViewById(R.id.llay_about);
		newVersionLayout = (LinearLayout) getActivity().findViewById(R.id.llay_new_version);
		oldVersionText = (TextView) getActivity().findViewById(R.id.txt_old_version);
		newVersionText = (TextView) getActivity().findViewById(R.id.txt_new_version);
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

	/**
	 * loginDialog is built here once and reused by every click that needs a login. A version name
	 * of 2.0 gives the text "<app name> v2.0".
	 */
	private void initData() {
		loginDialog = DialogUtils.createLoginDialog(getActivity(), new LoginDialogClickListener(this));

		email = AppStore.getUserInfo(getActivity(), "email");
		refreshUserInfo();
		refreshUnreadState();

		String version = DeviceUtil.getVersionName(getActivity());
		versionText.setText(getActivity().getString(R.string.app_name) + " v" + version);
		refreshVersionState();
	}


	private void registerSettingReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sylatia.WX_USER_LOGIN");
		filter.addAction("com.sylatia.NEW_UNREAD_MSG");
		filter.addAction("com.sylatia.CLEAR_UNREAD_MSG");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * SettingReceiver does not listen for the logout action, so the refreshUserInfo call here is
	 * what updates this screen.
	 */
	void logout() {
		AppStore.clearUserInfo(getActivity());
		refreshUserInfo();

		Intent intent = new Intent();
		intent.setAction("com.sylatia.WX_USER_LOGOUT");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * The logged-in branch also overwrites the email field. The logged-out branch shows the
	 * default avatar and a login prompt, and hides the email and quit button.
	 */
	void refreshUserInfo() {
		if (AppStore.isLoggedIn(getActivity())) {
			Map userInfo = AppStore.loadUserInfo(getActivity());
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
		if (AppStore.getBoolean(getActivity(), "xl_my_has_unread_msg")) {
			newMessagesIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the icon's space, so the row does not shift when the
			// marker toggles.
			newMessagesIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshVersionState() {
		// A stored version of 3.1 shows "有新版本v3.1" and hides the current-version text.
		if (AppStore.hasNewVersion(getActivity())) {
			Map newVersion = AppStore.loadNewVersion(getActivity());
			oldVersionText.setVisibility(View.GONE);
			newVersionText.setVisibility(View.VISIBLE);
			newVersionText.setText("有新版本v" + (String) newVersion.get("version"));
		} else {
			oldVersionText.setVisibility(View.VISIBLE);
			newVersionText.setVisibility(View.GONE);
		}
	}

	private void submitEmail() {
		String token = AppStore.getClientToken(getActivity());
		String userId = AppStore.getUserInfo(getActivity(), "id");
		// Sends the email field, together with the client token and user id taken from AppStore.
		NetworkTask task = ApiService.uploadUserEmail(getActivity(), token, userId, email);
		task.setCallback(new CollectionCallback(this, Objects.requireNonNull(task)));
		task.execute(new Void[0]);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Start and end use the same page name, so the statistics count time on this screen from
	    // resume to pause.
	    StatService.onPageStart(getActivity(), "设置页");
	}
	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPageEnd(getActivity(), "设置页");
	}

	@Override
	public void onDestroy() {
		// Pairs with the single registration in onActivityCreated. Because the instance is
		// retained, this runs only when the fragment is finally destroyed.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		// Avatar and name share one case: they open the login dialog only when logged out, and do
		// nothing otherwise.
		case R.id.img_user_avatar:
		case R.id.txt_user_name:
			if (!AppStore.isLoggedIn(getActivity())) {
				loginDialog.show();
				StatService.onEvent(getActivity(), "setting_login", "");
			}
			break;
		case R.id.llay_my_email:
			if (!AppStore.isLoggedIn(getActivity())) {
				loginDialog.show();
			} else {
				intent = new Intent();
				// The current email is passed as "initial" only when there is one. The edited
				// value comes back through onActivityResult under request code 1001.
				if (!TextUtils.isEmpty(email)) {
					intent.putExtra("initial", email);
				}
				intent.setClass(getActivity(), EmailInputActivity.class);
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.llay_about:
			intent = new Intent();
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.llay_new_version:
			if (AppStore.hasNewVersion(getActivity())) {
				DeviceUtil.showUpdateDialog(getActivity());

				StatService.onEvent(getActivity(), "setting_new_version", "");
			}
			break;
		case R.id.btn_quit:
			// A new confirmation dialog is built on every quit click, replacing the one held in
			// logoutDialog.
			logoutDialog = DialogUtils.createConfirmDialog(getActivity(), new CollectionRetryListener(this), null,"确定注销当前帐号？");
			logoutDialog.show();
			StatService.onEvent(getActivity(), "setting_logout", "");
			break;
		case R.id.llay_my_messages:
			if (!AppStore.isLoggedIn(getActivity())) {
				loginDialog.show();
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), MessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.llay_my_subscription:
			intent = new Intent();
			intent.setClass(getActivity(), SubscriptionActivity.class);
			startActivity(intent);
			StatService.onEvent(getActivity(), "setting_mysubscription", "");
			break;
		default:
			break;
		}
	}

}
