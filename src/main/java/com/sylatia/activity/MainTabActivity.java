/*
 * Hosts four tab fragments in the R.id.lay_main container and toggles a badge on the settings tab.
 * onCreate finds the views, binds the four tabs to onClick, adds the home fragment and registers
 * the unread receiver, which onDestroy unregisters. Each tab click runs one transaction:
 * hideFragments hides every other created fragment, showFragment adds or re-shows the chosen one
 * and sets the icon states, and then it commits. The four fragment fields are created on the first
 * visit and then reused, and both helpers read them to decide between add, show and hide.
 * updateUnreadBadge reads two AppStore values to set the badge.
 */
package com.sylatia.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylatia.R;
import com.sylatia.activity.fragment.CollectionFragment;
import com.sylatia.activity.fragment.DiscoveryFragment;
import com.sylatia.activity.fragment.HomeFragment;
import com.sylatia.activity.fragment.SettingFragment;
import com.sylatia.util.AppStore;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Assigned only in initDefaultFragment, so onCreate must run that before any tab click reaches
	 * onClick.
	 */
	private FragmentManager fragmentManager;// fragment管理器

	// Fragment对象
	private HomeFragment homeFragment;
	/**
	 * Each fragment field stays null until its tab is first shown, and null is how hideFragments
	 * and showFragment tell "never added" from "added".
	 */
	private DiscoveryFragment discoveryFragment;
	private CollectionFragment collectionFragment;
	private SettingFragment settingFragment;

	private RelativeLayout homeTab;
	private ImageView homeIcon;
	private RelativeLayout discoveryTab;
	private ImageView discoveryIcon;
	private RelativeLayout collectionTab;
	private ImageView collectionIcon;
	private RelativeLayout settingTab;
	private ImageView settingIcon;
	/**
	 * The badge on the settings tab, set by updateUnreadBadge.
	 */
	private ImageView settingNewIcon;

	/**
	 * Built with this activity, registered in registerUnreadReceiver and unregistered in
	 * onDestroy, so it is live only between onCreate and onDestroy.
	 */
	private BroadcastReceiver unreadReceiver = new MainUnreadReceiver(this);

	/**
	 * Every fragment except the one for viewId goes to transaction.hide. An id that is not one of the
	 * four tabs leaves all flags false, so every fragment created so far is passed in. Fragments
	 * not yet created are skipped.
	 */
	private void hideFragments(int viewId, FragmentTransaction transaction) {
		boolean showHome = false;
		boolean showDiscovery = false;
		boolean showCollection = false;
		boolean showSetting = false;
		switch (viewId) {
			case R.id.tab_home:
				showHome = true;
				break;
			case R.id.tab_discovery:
				showDiscovery = true;
				break;
			case R.id.tab_collection:
				showCollection = true;
				break;
			case R.id.tab_setting:
				showSetting = true;
				break;
		}
		// 隐藏不需要的fragment
		if (!showHome && homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (!showDiscovery && discoveryFragment != null) {
			transaction.hide(discoveryFragment);
		}
		if (!showCollection && collectionFragment != null) {
			transaction.hide(collectionFragment);
		}
		if (!showSetting && settingFragment != null) {
			transaction.hide(settingFragment);
		}
	}

	// 显示fragment
	private void showFragment(int viewId, FragmentTransaction transaction) {
		// A first visit builds the fragment with its arguments and passes it to transaction.add.
		// Later visits reuse the stored instance through transaction.show. Neither call runs
		// transaction.commit(); the caller does that.
		switch (viewId) {
			case R.id.tab_home:// home
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					homeFragment.setArguments(createArguments());
					transaction.add(R.id.lay_main, homeFragment);
				} else {
					transaction.show(homeFragment);
				}
				// Exactly one icon stays enabled after each case, the one for the tab now shown.
				homeIcon.setEnabled(true);
				discoveryIcon.setEnabled(false);
				collectionIcon.setEnabled(false);
				settingIcon.setEnabled(false);
				break;

			case R.id.tab_discovery:
				if (discoveryFragment == null) {
					discoveryFragment = new DiscoveryFragment();
					discoveryFragment.setArguments(createArguments());
					transaction.add(R.id.lay_main, discoveryFragment);
				} else {
					transaction.show(discoveryFragment);
				}
				homeIcon.setEnabled(false);
				discoveryIcon.setEnabled(true);
				collectionIcon.setEnabled(false);
				settingIcon.setEnabled(false);
				break;

			case R.id.tab_collection:
				if (collectionFragment == null) {
					collectionFragment = new CollectionFragment();
					collectionFragment.setArguments(createArguments());
					transaction.add(R.id.lay_main, collectionFragment);
				} else {
					transaction.show(collectionFragment);
				}
				homeIcon.setEnabled(false);
				discoveryIcon.setEnabled(false);
				collectionIcon.setEnabled(true);
				settingIcon.setEnabled(false);
				break;

			case R.id.tab_setting:
				if (settingFragment == null) {
					settingFragment = new SettingFragment();
					settingFragment.setArguments(createArguments());
					transaction.add(R.id.lay_main, settingFragment);
				} else {
					transaction.show(settingFragment);
				}
				homeIcon.setEnabled(false);
				discoveryIcon.setEnabled(false);
				collectionIcon.setEnabled(false);
				settingIcon.setEnabled(true);
				break;
		}
	}

	/**
	 * Needs setContentView to have run, since every lookup is by id in the inflated layout.
	 */
	private void initViews() {
		homeTab = (RelativeLayout) findViewById(R.id.tab_home);
		homeIcon = (ImageView) findViewById(R.id.icon_home);
		discoveryTab = (RelativeLayout) findViewById(R.id.tab_discovery);
		discoveryIcon = (ImageView) findViewById(R.id.icon_discovery);
		collectionTab = (RelativeLayout) findViewById(R.id.tab_collection);
		collectionIcon = (ImageView) findViewById(R.id.icon_collection);
		settingTab = (RelativeLayout) findViewById(R.id.tab_setting);
		settingIcon = (ImageView) findViewById(R.id.icon_setting);
		settingNewIcon = (ImageView) findViewById(R.id.icon_setting_new);

		// The home icon is left as the layout sets it, which matches the home fragment that
		// initDefaultFragment adds.
		collectionIcon.setEnabled(false);
		discoveryIcon.setEnabled(false);
		settingIcon.setEnabled(false);

		// Runs after settingNewIcon is found, since updateUnreadBadge sets its visibility.
		updateUnreadBadge();
	}

	private void bindTabClicks() {
		homeTab.setOnClickListener(this);
		discoveryTab.setOnClickListener(this);
		collectionTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
	}

	/**
	 * Adds the home fragment directly rather than through onClick, so the first tab appears
	 * without a click.
	 */
	private void initDefaultFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		homeFragment = new HomeFragment();
		homeFragment.setArguments(createArguments());
		transaction.add(R.id.lay_main, homeFragment);
		transaction.commit();
	}

	/**
	 * A new empty Bundle on each call, so no two fragments share one arguments object.
	 */
	private Bundle createArguments() {
		Bundle bundle = new Bundle();
		return bundle;
	}

	/**
	 * The badge shows if either the stored unread flag or the new-version check is true; for
	 * example false and true gives VISIBLE. INVISIBLE rather than GONE keeps the badge's space in
	 * the layout. Package visibility lets other classes in this package call it.
	 */
	final void updateUnreadBadge() {
		boolean hasMessage = AppStore.getBoolean(MainTabActivity.this,
				"xl_my_has_unread_msg");
		boolean hasSysUpgrade = AppStore.hasNewVersion(MainTabActivity.this);
		if (hasMessage || hasSysUpgrade) {
			settingNewIcon.setVisibility(View.VISIBLE);
		} else {
			settingNewIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The receiver gets both the new-message and the clear-message actions through one filter.
	 */
	public void registerUnreadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sylatia.NEW_UNREAD_MSG");
		filter.addAction("com.sylatia.CLEAR_UNREAD_MSG");
		registerReceiver(unreadReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hiding comes before showing within one transaction and one commit, so the switch is applied
	 * as a single change; for example, a first click on discovery while home is shown hides home,
	 * adds a new DiscoveryFragment and enables only the discovery icon.
	 */
	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(v.getId(), transaction);
		showFragment(v.getId(), transaction);

		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);

		initViews();
		bindTabClicks();
		// initViews must come before bindTabClicks, which sets listeners on the views it finds.
		initDefaultFragment();
		registerUnreadReceiver();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(unreadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this newer one.
		setIntent(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
