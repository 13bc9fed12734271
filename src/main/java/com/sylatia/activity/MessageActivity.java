/*
 * Lists the user's messages page by page from ApiService.getMessages, with a list header that
 * serves as the empty-state view, and opens MessageReplyActivity for a tapped message. onCreate
 * finds the views, binds listeners, builds the adapter and starts the first load. loadMessages
 * sends the current page and pageSize and hands the task, a loading dialog and this activity to
 * MessageLoadCallback. The messages list and the page counter are the shared state: appendMessages
 * fills the list and advances the page, checkLoadMore sets the load-more footer, and
 * refreshAdapter and updateEmptyView redraw. Refresh is off, so only load-more asks for further
 * pages.
 */
package com.sylatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Metadata;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DialogUtils;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnPullDownListener {

    Context context;

    private ImageView backButton;
    private ScrollRefreshAndMoreListView refreshListView;
    private ListView listView;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyHint;
    private LinearLayout emptyWrapper;
    private MessageAdapter adapter = null;

    /**
     * Raw list whose elements onItemClick casts to Metadata, so every entry must be one.
     */
    List messages = new ArrayList();

    /**
     * Next page to request, starting at 1; only appendMessages advances it.
     */
    int page = 1;
    private int pageSize = 20;

    @SuppressLint("HandlerLeak")
    Handler handler = new MessageHandler(this);

    /**
     * A null list changes nothing; otherwise page 1 replaces the list and later pages add to it,
     * and then page goes up by one. For example, 20 items on page 1 leave 20 messages and page 2.
     */
    final void appendMessages(List list) {
        if (list != null) {
            if (page <= 1) {
                messages.clear();
            }
            messages.addAll(list);
            page++;
        }
    }

    /**
     * A full page of 20 or more keeps load-more on; an empty or null page turns it off. For a
     * short page, messages.size() is the total held: 7 of 7 turns load-more off, while 7 more
     * after 20 gives 27 and shows the no-more state.
     */
    final void checkLoadMore(List list) {
        if (list == null || list.size() == 0) {
            refreshListView.setEnableMore(false);
        } else {
            if (list.size() >= pageSize) {
                refreshListView.finishLoadMore();
            } else {
                if (messages.size() < pageSize) {
                    refreshListView.setEnableMore(false);
                } else {
                    refreshListView.showNoMore();
                }
            }
        }
    }

    private void initViews() {
        TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
        pageTitle.setText(R.string.my_messages);

        backButton = (ImageView) findViewById(R.id.img_back);

        refreshListView = (ScrollRefreshAndMoreListView) findViewById(R.id.pview_messages);
        // Refresh is turned off, which is why onRefresh is empty.
        refreshListView.setEnableRefresh(false);
        listView = refreshListView.getListView();
        listView.setDivider(null);

        View view =
                View.inflate(MessageActivity.this, R.layout.view_empty_listpage_header, null);
        emptyWrapper = (LinearLayout) view.findViewById(R.id.llay_wrapper);
        emptyTitle = (TextView) view.findViewById(R.id.txt_text1);
        emptySubtitle = (TextView) view.findViewById(R.id.txt_text2);
        emptyHint = (TextView) view.findViewById(R.id.txt_text3);
        // Passing false makes the header not selectable, so taps on it don't count as item clicks.
        listView.addHeaderView(view, null, false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshListView.setOnPullDownListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        refreshAdapter();
        loadMessages();
    }

    /**
     * The dialog is created on every call but shown only for the first page, so later pages load
     * without it.
     */
    private void loadMessages() {
        Dialog dialog = DialogUtils.createLoadingDialog(this);
        if (page <= 1) {
            dialog.show();
        }

        // The token and account id come from AppStore, and the page numbers are sent as strings.
        String accessToken = AppStore.getClientToken(context);
        String accountId = AppStore.getUserInfo(context, "id");
        NetworkTask task = ApiService.getMessages(context,
                accessToken, accountId, String.valueOf(page), String.valueOf(pageSize));

        task.setCallback(new MessageLoadCallback(this, Objects.requireNonNull(task), dialog));
        if (page > 1) {
            task.release();
        }
        task.execute(new Void[0]);
    }

    /**
     * The first call creates and attaches the adapter, and each later call only notifies it that
     * the data changed.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(MessageActivity.this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The header doubles as the empty state: hidden when messages exist, otherwise it shows only
     * the third text line with the fixed text.
     */
    final void updateEmptyView() {
        if (messages.size() > 0) {
            emptyWrapper.setVisibility(View.GONE);
        } else {
            emptyWrapper.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.GONE);
            emptySubtitle.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            emptyHint.setText("暂时没有消息");
        }
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
    }

    @Override
    public void onLoadMore() {
        // Requests the current page; since only appendMessages advances page, a second load before
        // an append asks for the same page again.
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData because loadMessages reads AppStore values through context.
        context = this;
        setContentView(R.layout.activity_message);

        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions are shifted back by 2, so position 2 maps to the first message and positions 0
        // and 1 return early.
        int index = position - 2;
        if (messages.size() == 0 || index < 0 || index >= messages.size()) {
            return;
        }

        Metadata msg = (Metadata) messages.get(index);

        Intent intent = new Intent();
        // MessageReplyActivity reads this "msg" extra back with getSerializableExtra.
        intent.putExtra("msg", msg);
        intent.setClass(context, MessageReplyActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计页面
        StatService.onPageEnd(this, "消息中心页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        StatService.onPageStart(this, "消息中心页");
    }

}
