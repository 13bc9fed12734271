/*
 * Home screen that shows the dailies of one subscribed journal as always-expanded groups, with
 * pull-down refresh and load-more for older dailies. Setup in onActivityCreated finds views, binds
 * clicks, registers the broadcast receiver and builds the list. refreshContent first shows the
 * cached last daily from the disk cache, then asks the network for the latest one. Network
 * callbacks, the journal popup and broadcasts all post messages to HomeHandler. HomeHandler
 * changes the shared dailies list with mergeDaily or upsertDaily and then calls refreshList. Index
 * 0 of dailies is the newest daily and the last entry is the oldest loaded so far.
 */
package com.sylatia.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.SearchActivity;
import com.sylatia.activity.SubscriptionActivity;
import com.sylatia.activity.adapter.DailyAdapter;
import com.sylatia.activity.journalselect.JournalSelectPopup;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Journal;
import com.sylatia.api.ApiRequest;
import com.sylatia.api.ApiService;
import com.sylatia.wechat.result.Result;
import com.sylatia.data.json.DailyParser;
import com.sylatia.util.AppStore;
import com.sylatia.util.CacheSnapshot;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DiskCache;
import com.sylatia.util.StringUtils;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订 阅fragment
 * 
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		OnPullDownListener {

	/**
	 * Kept across onCreateView calls because the instance is retained, so the same view tree is
	 * reused.
	 */
	private View rootView;
	ScrollRefreshAndMoreExpandableListView listView;
	private ExpandableListView expandableListView;

	/**
	 * Set to the hosting activity in onCreate.
	 */
	Context context;

	private TextView titleText; // 标题文本
	private ImageView markImage; // 期刊标志，指明切换期刊的入口
	private LinearLayout titleLayout;
	private RelativeLayout xunluLayout;
	private ImageView newIcon;
	private ImageView searchIcon;
	DailyAdapter adapter;

	private boolean initialized = false;

	/**
	 * Subscribed journals. findCurrentJournal reassigns this list, and it feeds the journal popup
	 * and the new-daily hint.
	 */
	List journals = new ArrayList();
	/**
	 * Starts as an empty Journal until initList or the handler picks one.
	 */
	Journal currentJournal = new Journal();
	/**
	 * Groups passed to the adapter in initList. This list is only changed in place with clear, set
	 * and add, never reassigned.
	 */
	List dailies = new ArrayList();

	/**
	 * Message codes: 1 is a refreshed daily, 2 and 3 are older or updated dailies, 10 is a journal
	 * picked in the popup, 11 means re-pick the journal after a subscription change.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new HomeHandler(this);

	/**
	 * Views are found through the activity, so the fragment layout must already be attached. This
	 * runs from onActivityCreated() after super.onActivityCreated().
	 */
	private void initViews() {

		titleText = (TextView) getActivity().findViewById(R.id.txt_title_journal);
		markImage = (ImageView) getActivity().findViewById(R.id.img_title_mark);
		titleLayout = (LinearLayout) getActivity()
				.findViewById(R.id.llay_title_journal);
		xunluLayout = (RelativeLayout) getActivity().findViewById(
				R.id.rlay_xunlu);
		newIcon = (ImageView) getActivity().findViewById(
				R.id.icon_journals_new);

		searchIcon = (ImageView) getActivity().findViewById(R.id.img_search);

		listView = (ScrollRefreshAndMoreExpandableListView) getActivity()
				.findViewById(R.id.pview_dailys);
		// Pull-down calls onRefresh and pulling up at the end calls onLoadMore.
		listView.setOnPullDownListener(this);
		listView.setHeadTips("加载最新一期内容");
		listView.setFootTips("加载前一期内容");

		expandableListView = (ExpandableListView) listView.getListView();
		expandableListView.setGroupIndicator(null);

		expandableListView.setDivider(null);

		expandableListView.setOnGroupClickListener(new GroupClickListener(this));

		expandableListView.setOnChildClickListener(new ChildClickListener(this));

	}

	private void bindClicks() {
		titleText.setOnClickListener(this);
		markImage.setOnClickListener(this);
		xunluLayout.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
	}

	/**
	 * Registered once, guarded by initialized, and unregistered in onDestroy().
	 */
	private BroadcastReceiver receiver = new HomeReceiver(this);

	private void registerHomeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sylatia.SUBSCRIPTION_CHANGE");
		filter.addAction("com.sylatia.CLEAR_NEW_JOURNAL_HINT");
		filter.addAction("com.sylatia.NEW_JOURNAL_DAILY");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Sends the locally stored journals, the token and the user id to the server.
	 * SubscriptionsCallback saves the reply and posts message 11.
	 */
	final void loadSubscriptions() {
		String token = AppStore.getClientToken(context);
		String userId = AppStore.getUserInfo(context, "id");
		List journals = AppStore.loadJournals(context);

		NetworkTask task = ApiService.getJournals(context, token, journals,
				userId);
		task.setCallback(new SubscriptionsCallback(this, task));
		task.start(new Void[0]);
	}

	private void refreshTitle() {
		titleText.setText(currentJournal.getName());

		// The mark shows the "new" image only when some other journal has a new daily. The current
		// journal never counts.
		boolean hasNew = false;
		Iterator iterator = journals.iterator();

		while (iterator.hasNext()) {
			Journal journal = (Journal) iterator.next();
			if (!journal.hasSameUuid(currentJournal) && journal.hasNewDaily()) {
				hasNew = true;
				break;
			}
		}

		if (hasNew) {
			markImage.setImageResource(R.drawable.newhere2);
		} else {
			markImage.setImageResource(R.drawable.icon_little_down);
		}
	}

	final void updateNewHint() {
		if (AppStore.getBoolean(getActivity(), "xl_has_new_journals")) {
			newIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's layout space.
			newIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The adapter is set up before checkData, so the list exists, though empty, even when data is
	 * missing.
	 */
	private void initList() {
		adapter = new DailyAdapter(getActivity());

		adapter.setGroups(dailies);

		expandableListView.setAdapter(adapter);

		// When the token or the journals are missing, nothing is loaded and the current journal
		// stays empty.
		if (checkData()) {
			currentJournal = findCurrentJournal();
			refreshContent();

			updateNewHint();
		}
	}

	/**
	 * Order matters: the cached daily is shown synchronously first, then the latest daily is
	 * requested from the network.
	 */
	final void refreshContent() {
		adapter.setJournal(currentJournal);

		refreshTitle();

		// Saved so that findCurrentJournal reopens this journal on the next start.
		if (!currentJournal.isIdEmpty()) {
			AppStore.putString(context, "xl_last_home_journal",
					currentJournal.getUuid());
		}

		if (!TextUtils.isEmpty(currentJournal.getLastDailyUuid())) {
			fetchDaily(currentJournal.getLastDailyUuid());
		}

		// With no known latest uuid, the server is asked for it first. JournalIdCallback then
		// calls loadPage.
		if (TextUtils.isEmpty(currentJournal.getLatestDailyUuid())) {
			loadJournal(currentJournal.getUuid());
		} else {
			loadPage(currentJournal.getLatestDailyUuid(), true);
		}
	}

	/**
	 * Copies fetched details into each subscribed journal with the same uuid, then picks the
	 * journal whose uuid matches the saved last one, or else the first. Example: journals [A,B]
	 * with saved uuid B gives B, and with an unknown uuid gives A. With no subscriptions it
	 * chooses among all journals the same way. With neither, it returns a new empty Journal. The
	 * method also replaces the journals field as a side effect.
	 */
	final Journal findCurrentJournal() {
		List list = AppStore.fetchAllJournals(getActivity());

		journals = AppStore.loadJournals(getActivity());

		for (int i = 0; i < journals.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (((Journal) journals.get(i)).hasSameUuid(((Journal) list
						.get(j)))) {
					((Journal) journals.get(i))
							.copyFrom(((Journal) list.get(j)));
					break;
				}
			}
		}

		Journal result = new Journal();
		String lastUuid = AppStore.getString(getActivity(),
				"xl_last_home_journal");

		if (journals.size() > 0) {
			result = (Journal) journals.get(0);

			if (!TextUtils.isEmpty(lastUuid)) {
				Iterator iterator = journals.iterator();
				while (iterator.hasNext()) {
					Journal journal = (Journal) iterator.next();
					if (journal.matchesUuid(lastUuid)) {
						result = journal;
						break;
					}
				}
			}
		} else if (list.size() > 0) {
			result = (Journal) list.get(0);

			if (!TextUtils.isEmpty(lastUuid)) {
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					Journal journal = (Journal) iterator.next();
					if (journal.matchesUuid(lastUuid)) {
						result = journal;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns false and shows an error toast when the token is empty or no journals are stored. A
	 * pending update only shows a dialog and still returns true.
	 */
	private boolean checkData() {
		String token = AppStore.getClientToken(context);
		List list = AppStore.fetchAllJournals(context);

		if (TextUtils.isEmpty(token) || list.size() == 0) {
			DeviceUtil.showToast(context, "系统错误，请稍后再试！");
			return false;
		} else if (AppStore.hasNewVersion(getActivity())) {
			DeviceUtil.showUpdateDialog(getActivity());
		}

		return true;
	}

	private void loadJournal(String uuid) {
		String token = AppStore.getClientToken(getActivity());

		NetworkTask task = new LoadJournalTask(this,
				token, uuid);

		task.setCallback(new JournalIdCallback(this, task));

		task.start(new Void[0]);
	}

	/**
	 * A blank uuid starts no request.
	 */
	void loadPage(String dailyUuid, boolean refresh) {
		if (!StringUtils.isBlank(dailyUuid)) {
			String token = AppStore.getClientToken(context);
			NetworkTask task = ApiService.getDaily(context, token, dailyUuid);
			task.setCallback(new DailyLoadCallback(this, task, refresh));
			task.start(new Void[0]);
		}
	}

	/**
	 * Appends the share row, then places the daily by uuid. If the head has the same uuid, an
	 * equal daily returns false and a changed one replaces the head. If the head is this daily's
	 * parent, the new daily goes in front; for example, head D2 with a new D3 whose parent is D2
	 * gives [D3, D2, ...]. Any other daily resets the list to just this one.
	 */
	boolean mergeDaily(Collection aDaily) {
		aDaily.addItem(new CollectionItem(ItemType.SHARE));

		// The parent is the daily onLoadMore loads next when paging back.
		Collection parent = aDaily.getParent();

		if (dailies.size() > 0) {
			Collection head = (Collection) dailies.get(0);

			if (head.hasSameUuid(aDaily)) {
				if (head.equals(aDaily)) {
					return false;
				} else {
					dailies.set(0, aDaily);
				}
			} else if (head.hasSameUuid(parent)) {
				dailies.add(0, aDaily);
			} else {
				dailies.clear();
				dailies.add(aDaily);
			}
		} else {
			dailies.add(aDaily);
		}

		return true;
	}

	/**
	 * Stores the daily's uuid as lastDailyUuid of the matching subscribed journal and saves the
	 * list. refreshContent later reads it to show the cache. If the current journal is not in
	 * journals, nothing is saved.
	 */
	void updateDailyJournal(Collection aDaily) {
		for (int i = 0; i < journals.size(); i++) {
			if (((Journal) journals.get(i)).hasSameUuid(currentJournal)) {
				((Journal) journals.get(i)).setLastDailyUuid(aDaily.getUuid());
				AppStore.saveJournals(context, journals);
				break;
			}
		}
	}

	/**
	 * Reads a cached daily response stored under a key digested from the daily URL and shows it as
	 * the only group.
	 */
	private void fetchDaily(String uuid) {
		DiskCache cache = ApiService.openCache(context);
		CacheSnapshot snapshot = null;

		try {
			String url = ApiService.buildUrl("/appl/daily", new String[] { uuid });
			// An IOException leaves snapshot null, so nothing is shown and the network load still
			// follows.
			snapshot = cache.get(ApiService.digestKey(url));
		} catch (IOException e) {
		}

		if (snapshot != null) {
			Result result = ApiRequest.parseStream(
					snapshot.getInputStream(0), null, new DailyParser());

			if (result.isSuccess()) {
				Collection aDaily = (Collection) result.getData();

				dailies.clear();
				mergeDaily(aDaily);
				refreshList(true);
			}
		}
	}

	/**
	 * Replaces the daily with the same uuid, or appends it at the end as an older page. Returns
	 * false only when an equal daily is already present.
	 */
	boolean upsertDaily(Collection aDaily) {
		aDaily.addItem(new CollectionItem(ItemType.SHARE));

		for (int i = 0; i < dailies.size(); i++) {
			if (((Collection) dailies.get(i)).hasSameUuid(aDaily)) {
				if (((Collection) dailies.get(i)).equals(aDaily)) {
					return false;
				} else {
					dailies.set(i, aDaily);
					return true;
				}
			}
		}

		dailies.add(aDaily);
		return true;
	}

	/**
	 * After a change every group is expanded again because group clicks are consumed. The footer
	 * stays visible only while the oldest daily has a valid parent to load.
	 */
	final void refreshList(boolean changed) {
		int length = dailies.size();

		if (changed) {
			adapter.notifyDataSetChanged();

			for (int i = 0; i < adapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i);
			}
		}

		if (length > 0) {
			Collection parent = ((Collection) dailies.get(length - 1))
					.getParent();

			if (parent == null || parent.isInvalid()) {
				listView.hideFooter();
			} else {
				listView.showFooter();
				listView.setEnableMore(true);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated only once and reused while the fragment instance is retained.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home,
					container, false);
		}

		// A reused view may still be attached to the previous container, and adding it again would
		// fail.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Asks for the latest daily uuid instead of reloading directly. JournalIdCallback skips the
	 * load when the head already matches.
	 */
	@Override
	public void onRefresh() {

		loadJournal(currentJournal.getUuid());
		StatService.onEvent(context, "home_refresh", currentJournal.getUuid());
	}

	/**
	 * Loads the parent of the oldest loaded daily. With no valid parent, the load-more state is
	 * ended at once.
	 */
	@Override
	public void onLoadMore() {
		int length = dailies.size();
		Collection parent = null;

		if (length > 0) {
			parent = ((Collection) dailies.get(length - 1)).getParent();
		}

		if (parent == null || parent.isInvalid()) {
			listView.finishLoadMore();
		} else {
			loadPage(parent.getUuid(), false);
			StatService.onEvent(context, "home_more", currentJournal.getUuid());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so fields and views persist, which is why
		// setup is guarded by initialized.
		setRetainInstance(true);
		context = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup runs only once even when onActivityCreated() runs again. This keeps the receiver registered once,
		// matching the single unregister.
		if (!initialized) {
			initViews();
			bindClicks();
			registerHomeReceiver();
			initList();
		}

		initialized = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "首页");
	}

	@Override
	public void onDestroy() {
		// Matches the single registration made in registerHomeReceiver.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlay_xunlu:
			startActivity(new Intent(getActivity(), SubscriptionActivity.class));
			StatService.onEvent(context, "home_mysubscription", "");
			break;
		case R.id.txt_title_journal:
		case R.id.img_title_mark:
			// The title is refreshed first so the mark reflects the latest new-daily state before
			// the popup opens.
			refreshTitle();
			JournalSelectPopup popup = new JournalSelectPopup(context,
					titleLayout, journals);
			popup.setListener(new HomeJournalSelectListener(this));
			popup.show();
			StatService.onEvent(context, "home_on_journal", currentJournal.getUuid());
			break;
		case R.id.img_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			StatService.onEvent(context, "home_search", "");
			break;
		}
	}

}
