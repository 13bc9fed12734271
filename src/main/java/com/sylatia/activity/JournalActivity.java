/*
 * Shows one journal's name, description, logo and up to five editors, with a subscribe or
 * unsubscribe button, for the uuid given in the intent. populateViews looks the journal up in
 * AppStore and reads the locally stored subscription list, which decides the visible button. A
 * button tap, once logged in, edits that list, saves it locally, sends it to the server through
 * saveSubscription and broadcasts two change actions carrying the journal uuid. onCreate runs
 * initViews, bindListeners and populateViews in that order because each uses fields the earlier
 * one set, and the closing statistics event reads journal, which populateViews sets.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Journal;
import com.sylatia.model.JournalEditor;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

public class JournalActivity extends Activity implements View.OnClickListener {

	Context context;
	private JournalEditorAdapter adapter;
	Journal journal;
	private ImageView backButton;
	private TextView titleText;
	private TextView journalNameText;
	private TextView editor1Text;
	private TextView editor2Text;
	private TextView editor3Text;
	private TextView editor4Text;
	private TextView editor5Text;
	private TextView descriptionText;
	private RoundedCornersImage logoImage;
	private Button subscribeButton;
	private Button unsubscribeButton;
	private ListView editorList;

	/**
	 * Locally stored subscribed journals; replaced by loadJournal and edited by toggleSubscription
	 * before being saved back.
	 */
	private List subscriptions = new ArrayList();

	private void initViews() {
		this.titleText = ((TextView) findViewById(R.id.txt_page_title));
		this.titleText.setText(R.string.empty);
		this.backButton = ((ImageView) findViewById(R.id.img_back));

		this.editorList = ((ListView) findViewById(R.id.list_editors));

		View headerView = View.inflate(this, R.layout.view_journal_header,
				null);
		// Header and footer are added as non-selectable rows, so taps on them do not select list
		// items.
		this.editorList.addHeaderView(headerView, null, false);
		this.journalNameText = ((TextView) headerView
				.findViewById(R.id.txt_journal_name));
		this.editor1Text = ((TextView) headerView
				.findViewById(R.id.txt_journal_editor1));
		this.editor2Text = ((TextView) headerView
				.findViewById(R.id.txt_journal_editor2));
		this.editor3Text = ((TextView) headerView
				.findViewById(R.id.txt_journal_editor3));
		this.editor4Text = ((TextView) headerView
				.findViewById(R.id.txt_journal_editor4));
		this.editor5Text = ((TextView) headerView
				.findViewById(R.id.txt_journal_editor5));
		this.descriptionText = ((TextView) headerView
				.findViewById(R.id.txt_journal_description));
		this.logoImage = ((RoundedCornersImage) headerView
				.findViewById(R.id.img_journal_logo));

		View footerView = View.inflate(this, R.layout.view_journal_footer, null);
		this.editorList.addFooterView(footerView, null, false);
		this.subscribeButton = ((Button) footerView
				.findViewById(R.id.btn_subscribe));
		this.unsubscribeButton = ((Button) footerView
				.findViewById(R.id.btn_unsubscribe));
	}

	/**
	 * Keeps the current journal when no stored journal matches; populateViews has already given it
	 * the uuid.
	 */
	private void loadJournal(String uuid) {
		List journals = AppStore.fetchAllJournals(this.context);
		for (int i = 0; i < journals.size(); i++) {
			if (((Journal) journals.get(i)).matchesUuid(uuid)) {
				this.journal = ((Journal) journals.get(i));
				break;
			}
		}

		// Reloaded on each call, so the subscribe state reflects what is saved now.
		this.subscriptions = AppStore.loadJournals(this.context);
	}

	private void toggleSubscription(boolean toUnsubscribe) {
		// Without a login, a login dialog is shown and nothing changes.
		if (!checkLogin()) {
			return;
		}

		if (toUnsubscribe) {
			// Removes only the first entry with the same uuid; breaking right after remove stops
			// the loop from stepping on over the changed list.
			for (Object item : this.subscriptions) {
				if (((Journal) item).hasSameUuid(this.journal)) {
					this.subscriptions.remove(item);
					break;
				}
			}
		} else {
			this.subscriptions.add(this.journal);
		}

		// Saved before saveSubscription, which reads the list back from AppStore to send it.
		AppStore.saveJournals(this.context, this.subscriptions);
		saveSubscription(toUnsubscribe);
		// The buttons swap: after subscribing only unsubscribe shows, after unsubscribing only
		// subscribe shows.
		if (!toUnsubscribe) {
			this.unsubscribeButton.setVisibility(View.VISIBLE);
			this.subscribeButton.setVisibility(View.GONE);
		} else {
			this.subscribeButton.setVisibility(View.VISIBLE);
			this.unsubscribeButton.setVisibility(View.GONE);
		}

		// Both broadcasts carry the same bundle with the journal uuid.
		Bundle bundle = new Bundle();
		bundle.putString("journal_uuid", this.journal.getUuid());
		Intent i = new Intent();
		i.setAction("com.sylatia.SUBSCRIPTION_CHANGE");
		i.putExtras(bundle);
		sendBroadcast(i);

		Intent i2 = new Intent();
		i2.setAction("com.sylatia.SUBSCRIPTION_CHANGE2");
		i2.putExtras(bundle);
		sendBroadcast(i2);
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.subscribeButton.setOnClickListener(this);
		this.unsubscribeButton.setOnClickListener(this);
	}

	private void saveSubscription(boolean isUnsubscribe) {
		String client_token = AppStore.getClientToken(this.context);
		String user_id = AppStore.getUserInfo(this.context, "id");
		// Sends the full saved list together with the user id, not just the changed journal.
		List journalUuids = AppStore.loadJournals(this.context);

		NetworkTask journalTask = ApiService.getJournals(this.context,
				client_token, journalUuids, user_id);
		// The callback is told whether this was an unsubscribe.
		journalTask.setCallback(new JournalSubscribeCallback(this, journalTask,
				isUnsubscribe));
		journalTask.execute(new Void[0]);
	}

	private void populateViews() {
		String journalId = getIntent().getStringExtra("journal_uuid");
		// A placeholder journal holding only the uuid keeps journal non-null and its uuid usable
		// when the store has no match.
		this.journal = new Journal();
		this.journal.setUuid(journalId);
		loadJournal(journalId);

		this.titleText.setText(this.journal.getName());
		this.journalNameText.setText(this.journal.getName());
		this.descriptionText.setText(this.journal.getDescription());
		ImageLoaderUtil.display(this.journal.getImage(), this.logoImage,
				R.drawable.default3);

		List list = this.journal.getEditors();
		// Each editor slot is shown only when the list has that many editors; with three editors,
		// slots four and five keep their layout visibility, and editors past the fifth are not
		// shown.
		if (list.size() > 0) {
			this.editor1Text.setVisibility(View.VISIBLE);
			this.editor1Text.setText(((JournalEditor) list.get(0))
					.toString());
		}
		if (list.size() > 1) {
			this.editor2Text.setVisibility(View.VISIBLE);
			this.editor2Text.setText(((JournalEditor) list.get(1))
					.toString());
		}
		if (list.size() > 2) {
			this.editor3Text.setVisibility(View.VISIBLE);
			this.editor3Text.setText(((JournalEditor) list.get(2))
					.toString());
		}
		if (list.size() > 3) {
			this.editor4Text.setVisibility(View.VISIBLE);
			this.editor4Text.setText(((JournalEditor) list.get(3))
					.toString());
		}
		if (list.size() > 4) {
			this.editor5Text.setVisibility(View.VISIBLE);
			this.editor5Text.setText(((JournalEditor) list.get(4))
					.toString());
		}

		boolean isSubscribed = false;

		// Subscribed means any stored journal has the same uuid.
		for (Object item : this.subscriptions) {
			if (((Journal) item).hasSameUuid(this.journal)) {
				isSubscribed = true;
				break;
			}
		}

		if (isSubscribed) {
			this.unsubscribeButton.setVisibility(View.VISIBLE);
			this.subscribeButton.setVisibility(View.GONE);
		} else {
			this.subscribeButton.setVisibility(View.VISIBLE);
			this.unsubscribeButton.setVisibility(View.GONE);
		}

		this.adapter = new JournalEditorAdapter(this);
		this.editorList.setAdapter(this.adapter);
	}

	private boolean checkLogin() {
		if (!AppStore.isLoggedIn(this)) {
			DialogUtils.createLoginDialog(this, new JournalRefreshListener(this))
					.show();
			return false;
		}
		return true;
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
			case R.id.btn_subscribe:
				// Subscribing has no count check, unlike unsubscribing.
				toggleSubscription(false);

				// 互动统计
				StatService.onEvent(this, "journal_subscribe",
						this.journal.getUuid());
				break;
			case R.id.btn_unsubscribe:
				// Unsubscribing is refused while only one subscription is left, so the last one is
				// kept; with one subscription a long toast shows instead.
				if (this.subscriptions.size() > 1) {
					toggleSubscription(true);

					// 互动统计
					StatService.onEvent(this, "journal_unsubscribe",
							this.journal.getUuid());
				} else {
					DeviceUtil.showToast(this.context, "请保留最后一份！",
							Toast.LENGTH_LONG);
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		setContentView(R.layout.activity_journal);

		initViews();
		bindListeners();
		populateViews();

		// 互动统计
		StatService.onEvent(this, "journal_view", this.journal.getUuid());
	}

	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "频道介绍页"); // Statistics
	}

	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "频道介绍页"); // Statistics
	}
}
