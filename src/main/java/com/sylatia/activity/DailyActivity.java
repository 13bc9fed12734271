/*
 * Shows one journal's issues as groups in an expandable list, starting from the issue id in the
 * intent and reaching older issues through each issue's parent. onCreate builds the views, then
 * loadData finds the journal in AppStore and starts a network fetch. addBrief and refreshList are
 * package-visible; they merge fetched issues into the shared briefs list and update the expanded
 * group and the load-more footer. Pulling the footer calls onLoadMore, which fetches the parent of
 * the last group.
 */
package com.sylatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.adapter.DailyAdapter;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Journal;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.StringUtils;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class DailyActivity extends Activity implements View.OnClickListener,
		OnPullDownListener {

	Context context;
	Journal journal;
	private ImageView backButton;
	private TextView titleText;
	private ScrollRefreshAndMoreExpandableListView scrollListView;
	private ExpandableListView expandableListView;
	/**
	 * Group list of Collection objects, created in loadData and handed to the adapter; addBrief
	 * changes it and refreshList then notifies the adapter.
	 */
	private List briefs;
	DailyAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new DailyHandler(this);

	/**
	 * Appends a SHARE item to the issue first, so each issue gets one more child. With isAsc set,
	 * an issue whose uuid matches a listed entry replaces it in place; otherwise, or with no
	 * match, it goes to the end. For example, briefs [A, B] and a fresh B with isAsc give [A, B'],
	 * while isAsc false gives [A, B, B'].
	 */
	final void addBrief(Collection item, boolean isAsc) {
		item.addItem(new CollectionItem(ItemType.SHARE));
		if (isAsc) {
			for (int i = 0; i < briefs.size(); i++) {
				if (((Collection) briefs.get(i)).hasSameUuid(item)) {
					briefs.set(i, item);
					return;
				}
			}
		}

		briefs.add(item);
	}

	private void loadDaily(String brief_id) {
		// A blank id means there is nothing to fetch, so the list stays empty.
		if (StringUtils.isBlank(brief_id)) {
			return;
		}

		String client_token = AppStore.getClientToken(context);

		NetworkTask dailyLoadTask = ApiService.getDaily(context, client_token,
				brief_id);
		dailyLoadTask.setCallback(new DailyPaperCallback(this, dailyLoadTask));
		dailyLoadTask.execute(new Void[0]);
	}

	private void loadJournal(String journalUuid) {
		// Starts from an empty Journal so journal is never null when no stored journal matches the
		// uuid.
		journal = new Journal();
		List journals = AppStore.fetchAllJournals(context);
		for (int i = 0; i < journals.size(); i++) {
			if (((Journal) journals.get(i)).matchesUuid(journalUuid)) {
				journal = (Journal) journals.get(i);
				break;
			}
		}
	}

	private void initViews() {
		this.titleText = ((TextView) findViewById(R.id.txt_page_title));
		this.titleText.setText(R.string.empty);
		this.backButton = ((ImageView) findViewById(R.id.img_back));
		this.backButton.setOnClickListener(this);

		this.scrollListView = ((ScrollRefreshAndMoreExpandableListView) findViewById(R.id.pview_dailys));
		this.scrollListView.setOnPullDownListener(this);
		this.scrollListView.setEnableRefresh(false);
		this.scrollListView.setHeadTips("加载最新一期内容");
		this.scrollListView.setFootTips("加载前一期内容");
		this.expandableListView = ((ExpandableListView) this.scrollListView
				.getListView());
		this.expandableListView.setGroupIndicator(null);
		this.expandableListView.setDivider(null);
		this.expandableListView.setOnGroupClickListener(new DailyGroupClickListener(this));
		this.expandableListView.setOnChildClickListener(new DailyChildClickListener(this));
	}

	final void refreshList() {
		this.adapter.notifyDataSetChanged();
		int groupCount = this.briefs.size();
		if (groupCount > 0) {
			// Expands the last group, the one added most recently, so a just-loaded issue opens at
			// once.
			this.expandableListView.expandGroup(groupCount - 1);
		}
		if (groupCount > 0) {
			Collection parent = ((Collection) this.briefs.get(groupCount - 1))
					.getParent();
			// The footer stays enabled only while the last issue has a valid parent to load next.
			if ((parent != null) && (!parent.isInvalid())) {
				this.scrollListView.setEnableMore(true);
			} else {
				this.scrollListView.setEnableMore(false);
			}
		}
	}

	private void loadData() {
		String journalUuid = getIntent().getStringExtra("journal_uuid");
		loadJournal(journalUuid);

		titleText.setText(journal.getName());
		briefs = new ArrayList();
		// The adapter and list are set up before loadDaily starts, since addBrief writes into
		// briefs.
		adapter = new DailyAdapter(this);
		adapter.setGroups(briefs);
		expandableListView.setAdapter(adapter);
		adapter.setJournal(journal);

		String dailyId = getIntent().getStringExtra("daily_uuid");
		loadDaily(dailyId);
	}

	@Override
	public void onRefresh() {
		// Refreshing is disabled for this list.
	}

	@Override
	public void onLoadMore() {
		int groupCount = this.briefs.size();
		if (groupCount > 0) {
			Collection nextPaper = ((Collection) this.briefs.get(groupCount - 1))
					.getParent();
			if ((nextPaper != null) && (!nextPaper.isInvalid())) {
				loadDaily(nextPaper.getUuid());
				return;
			}
		}
		// With no loadable parent the pending load-more state is ended at once.
		this.scrollListView.finishLoadMore();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_daily);

		context = this;
		initViews();
		loadData();
	}

	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "单期日报页"); // Statistics
	}

	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "单期日报页"); // Statistics
	}
}
