/*
 * Search screen with a text box and an expandable list of saved history words and hot words read
 * from AppStore. onCreate builds the views and their listeners, registers the history receiver,
 * then binds the adapter, which loads both word lists and opens every group. refresh is
 * package-visible; it reloads the lists in place and redraws. Editor actions, group clicks and
 * child clicks each go to a separate listener class built with this activity.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.util.AppStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends Activity implements OnClickListener {

    Context context;

    private ImageView backButton;
    private ImageView clearButton;
    EditText searchEdit;
    private ExpandableListView wordList;
    SearchWordAdapter adapter;
    /**
     * loadWords clears and refills both lists in place rather than replacing them.
     */
    List historyWords = new ArrayList();
    List hotWords = new ArrayList();

    private void initViews() {
        // 页头
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.backButton.setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.img_right);
        this.clearButton.setOnClickListener(this);
        // 搜索块
        this.searchEdit = (EditText) findViewById(R.id.edit_search);
        // Makes the keyboard show a search action key; SearchEditorActionListener handles the
        // action.
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        // 历史
        this.wordList = (ExpandableListView) findViewById(R.id.plist_words);
        this.wordList.setGroupIndicator(null); // 去掉默认带的箭头
        this.wordList.setDivider(null); // 去掉分割线
        this.wordList.setOnGroupClickListener(new SearchGroupClickListener(this));
        this.wordList.setOnChildClickListener(new SearchChildClickListener(this));
    }

    /**
     * Words are loaded before the adapter is made, and every group is expanded after setAdapter,
     * since the loop needs the adapter's group count.
     */
    private void bindAdapter() {
        loadWords();
        adapter = new SearchWordAdapter(this);
        wordList.setAdapter(adapter);
        int group = adapter.getGroupCount();
        for (int index = 0; index < group; index++) {
            this.wordList.expandGroup(index);
        }
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicate copies of the stored words.
     */
    private void loadWords() {
        this.historyWords.clear();
        this.historyWords.addAll(AppStore.loadSearchHistory(context));
        this.hotWords.clear();
        this.hotWords.addAll(AppStore.loadSearchHots(context));
    }

    /**
     * Needs the adapter from bindAdapter. onCreate registers the receiver first, but broadcasts
     * reach it on the main thread only after onCreate returns.
     */
    final void refresh() {
        loadWords();
        adapter.notifyDataSetChanged();
    }

    // 历史广播侦听器
    private BroadcastReceiver historyReceiver = new SearchHistoryReceiver(this);

    /**
     * Listens for "com.sylatia.ADD_SEARCH_HISTORY". Registered once in onCreate and paired with
     * the unregister in onDestroy.
     */
    private void registerHistoryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylatia.ADD_SEARCH_HISTORY");
        this.registerReceiver(historyReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.img_right:
                // Empties the query, moves focus back to the box and logs the event with an empty
                // label.
                searchEdit.setText("");
                searchEdit.requestFocus();
                StatService.onEvent(context, "search_clear_query", "");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        initViews();
        registerHistoryReceiver(); // 注册历史广播
        bindAdapter();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on the registration in onCreate.
        unregisterReceiver(this.historyReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is used in onResume, so StatService can pair the start and end.
        StatService.onPageEnd(this, "搜索页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "搜索页");
    }
}
