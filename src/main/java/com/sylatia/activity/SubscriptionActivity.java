/*
 * Lets the user subscribe to journals shown in an expandable list, with the journals kept in a
 * subscribed list and an unsubscribed list. onCreate sets up the views, registers a receiver for
 * SUBSCRIPTION_CHANGE2, and then calls clearNewJournalHint, which rebuilds both lists from
 * AppStore, fills the adapter and broadcasts that the new-journal hint is cleared. subscribe moves
 * one journal between the lists, saves the subscribed list, sends it to the server through
 * ApiService and broadcasts SUBSCRIPTION_CHANGE. The receiver is unregistered in onDestroy.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Journal;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 频道订阅页
 */
public class SubscriptionActivity extends Activity implements View.OnClickListener {
    Context context;

    private ImageView backButton;

    private ExpandableListView expandableList;
    SubscriptionAdapter adapter;
    /**
     * loadJournals replaces subscribedJournals with a new list, while unsubscribedJournals is
     * cleared and refilled in place.
     */
    List subscribedJournals = new ArrayList<>(); // List<Journal>
    List unsubscribedJournals = new ArrayList<>(); // List<Journal>

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver changeReceiver = new SubscriptionChangeReceiver(this);

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.txt_page_title);
        titleView.setText(R.string.subscription_setting);

        backButton = (ImageView) findViewById(R.id.img_back);

        expandableList = (ExpandableListView) findViewById(R.id.elist_journals);
        expandableList.setGroupIndicator(null);
        expandableList.setDivider(null);
        expandableList.setOnGroupClickListener(new SubscriptionGroupClickListener(this));
        expandableList.setOnChildClickListener(new SubscriptionChildClickListener(this));
    }

    /**
     * Shows the login dialog and stops when the user is not logged in. Only the first unsubscribed
     * journal matching the uuid moves. An unknown uuid changes nothing and sends no broadcast.
     */
    final void subscribe(String uuid) {
        if (!checkLogin()) {
            return;
        }
        Journal journal = null;
        Iterator iterator = unsubscribedJournals.iterator();
        while (iterator.hasNext()) {
            Journal item = (Journal) iterator.next();
            if (item.matchesUuid(uuid)) {
                journal = item;
                unsubscribedJournals.remove(item);
                // The loop breaks right after the remove, so the iterator is not advanced again
                // over the changed list.
                break;
            }
        }
        if (journal != null) {
            subscribedJournals.add(journal);
            // The whole subscribed list is saved before syncing, because syncSubscriptions reads
            // the journals back from AppStore.
            AppStore.saveJournals(context, subscribedJournals);
            syncSubscriptions();

            Bundle bundle = new Bundle();
            bundle.putString("journal_uuid", journal.getUuid());
            Intent intent = new Intent();
            intent.setAction("com.sylatia.SUBSCRIPTION_CHANGE");
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    final void clearNewJournalHint() {
        // The lists are rebuilt before refreshAdapter so the adapter shows current data; the flag
        // is cleared and the broadcast sent afterwards.
        loadJournals();
        refreshAdapter();

        AppStore.putBoolean(context, "xl_has_new_journals", false);
        Intent intent = new Intent();
        intent.setAction("com.sylatia.CLEAR_NEW_JOURNAL_HINT");
        sendBroadcast(intent);
    }

    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new SubscriptionAdapter(this);
            expandableList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every group is expanded again after each refresh, so all journals stay visible.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
    }

    /**
     * Works in two passes. First, each saved subscription is updated from the remote journal with
     * the same uuid, and saved journals without a remote match are kept as they were. Second, the
     * unsubscribed list gets every remote journal not already subscribed. For example, remote A, B
     * and C with saved B give subscribed B (updated) and unsubscribed A and C.
     */
    private void loadJournals() {
        List remoteJournals = AppStore.fetchAllJournals(context);
        subscribedJournals = AppStore.loadJournals(context);

        // 用最新的期刊数据更新已订阅的期刊
        for (int i = 0; i < subscribedJournals.size(); i++) {
            for (int j = 0; j < remoteJournals.size(); j++) {
                if (((Journal) subscribedJournals.get(i)).hasSameUuid((Journal) remoteJournals.get(j))) {
                    ((Journal) subscribedJournals.get(i)).copyFrom(((Journal) remoteJournals.get(j)));
                    ((Journal) subscribedJournals.get(i)).setEditors(((Journal) remoteJournals.get(j)).getEditors());
                    break;
                }
            }
        }

        // 第二步更新未订阅的期刊
        unsubscribedJournals.clear();
        for (int i = 0; i < remoteJournals.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < subscribedJournals.size(); j++) {
                if (((Journal) subscribedJournals.get(j)).hasSameUuid((Journal) remoteJournals.get(i))) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                unsubscribedJournals.add(remoteJournals.get(i));
            }
        }
    }

    private void syncSubscriptions() {
        // Sends the client token, the user id and the stored subscriptions; SubscriptionCallback
        // handles the reply.
        String clientToken = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");
        List journals = AppStore.loadJournals(context);

        NetworkTask task = ApiService.getJournals(context, clientToken, journals, userId);
        task.setCallback(new SubscriptionCallback(this, Objects.requireNonNull(task)));
        task.execute(new Void[0]);
    }

    private void registerChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylatia.SUBSCRIPTION_CHANGE2");
        registerReceiver(changeReceiver, intentFilter);
    }

    private boolean checkLogin() {
        // Returns false after showing a login dialog, so callers must stop when it is false.
        if (!AppStore.isLoggedIn(this)) {
            DialogUtils.createLoginDialog(this, new SubscriptionButtonListener(this)).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_subscription);
        initViews();
        bindListeners();
        registerChangeReceiver();
        clearNewJournalHint();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, which matches its registration in
        // onCreate.
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume for page-time statistics.
        StatService.onPageEnd(this, "频道订阅页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "频道订阅页");
    }
}
