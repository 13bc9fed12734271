/*
 * Shows paged search results for the keyword passed in the launching intent under "word". onCreate
 * finds the views, binds the listeners, then puts the keyword in the search box, creates the
 * adapter and asks for page 1 through search(). Loaded pages are folded into the shared Pagination
 * result by mergeResult, and refreshView redraws the list, the load-more switch and the total
 * count from it. onLoadMore asks for the next page while getNextPage() is above getPage(). The
 * share button builds a link from the same keyword.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.AppConfig;
import com.sylatia.PageUrls;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Pagination;
import com.sylatia.model.Paper;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.PrefsUtil;
import com.sylatia.util.StringUtils;
import com.sylatia.util.WeChatShare;
import com.sylatia.util.WebpageShareContent;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnPullDownListener {
    /**
     * Set to this activity in onCreate before any view setup, and used for resources, statistics
     * events and the share dialog.
     */
    Context context;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView rightButton;
    EditText searchInput;
    private TextView totalCountView;

    private ListView listView;
    private ScrollRefreshAndMoreListView refreshListView;
    /**
     * Stays null until the first refreshView call, which uses that null to decide between creating
     * the adapter and only notifying it.
     */
    private SearchResultAdapter adapter = null;

    String keyword;
    /**
     * Holds every page loaded so far; mergeResult treats a page number of 0 as nothing loaded yet.
     */
    Pagination result = new Pagination();

    /**
     * The first merge replaces result with the loaded page, because getPage() is still 0 then.
     * Later pages copy the new page number and append their items, so earlier results stay in the
     * list.
     */
    final void mergeResult(Pagination nextPage) {
        if (result.getPage() == 0) {
            result = nextPage;
        } else {
            result.setPage(nextPage.getPage());
            result.addItems(nextPage.getItems());
        }
    }

    /**
     * Only broadcasts the keyword under "query" with the ADD_SEARCH_HISTORY action; storing it is
     * left to whatever receiver listens for that action.
     */
    final void saveSearchHistory(final String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("query", keyword);
        Intent intent = new Intent();
        intent.setAction("com.sylatia.ADD_SEARCH_HISTORY");
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * The client token is read from preferences on every call, and the callback is attached before
     * execute() so it is in place when the task finishes.
     */
    final void search(String query, int page) {
        String clientToken = PrefsUtil.getString(this, "xl_client_token");
        NetworkTask task = new SearchResultTask(this, clientToken, query, page);
        task.setCallback(new SearchResultCallback(this, Objects.requireNonNull(task), query));
        task.execute(new Void[0]);
    }

    final String highlightLabels(final String desc) {
        // The colour resource is read as a string, and the six characters kept by lastSixChars
        // become the hex after "#". Each <label> pair is then turned into a font tag, so "a
        // <label>b</label>" becomes "a <font color=\"#...\">b</font>".
        String color = context.getResources().getString(R.color.search_result_labeler_color);
        String fc = StringUtils.lastSixChars(color);
        return desc.replaceAll("<label>", "<font color=\"#" + fc + "\">").replaceAll("</label>",
                "</font>");
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        rightButton = (ImageView) findViewById(R.id.img_right);
        searchInput = (EditText) findViewById(R.id.edit_search);
        // Makes the keyboard show a search key, whose action is handled by
        // SearchEditorActionListener2.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));

        refreshListView = (ScrollRefreshAndMoreListView) findViewById(R.id.pview_papers);
        listView = refreshListView.getListView();
        listView.setDivider(null);
        // Pull-to-refresh is turned off, which is why onRefresh is empty; only load-more is used.
        refreshListView.setEnableRefresh(false);

        View header = View.inflate(this, R.layout.view_search_result_header, null);
        totalCountView = (TextView) header.findViewById(R.id.txt_total_count);
        shareButton = (ImageView) header.findViewById(R.id.img_share);
        // The header is added as not selectable, but it still takes up a list position, which
        // onItemClick has to skip.
        listView.addHeaderView(header, null, false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshListView.setOnPullDownListener(this);
    }

    private void loadIntentData() {
        keyword = getIntent().getStringExtra("word");
        searchInput.setText(keyword);
        // Called before the first search, so this call only creates the adapter; the count and
        // load-more state are set on later calls.
        refreshView();
        search(keyword, 1);
    }

    final void refreshView() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            // Load-more stays on only while another page exists. For example, nextPage 3 and page
            // 2 enable it, while 2 and 2 turn it off.
            if (result.getNextPage() > result.getPage()) {
                refreshListView.setEnableMore(true);
            } else {
                refreshListView.setEnableMore(false);
            }
            totalCountView.setText("找到" + result.getTotal() + "条结果");
        }
    }

    /**
     * Left empty because refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Loads more while getNextPage() is greater than getPage(), and asks for page number
        // getNextPage(). For example, 3 and 2 request page 3.
        if (result.getNextPage() > result.getPage()) {
            search(keyword, result.getNextPage());
            StatService.onEvent(context, "search_result_more", "");
        } else {
            // Reached when no further page exists, so the list stops offering more.
            refreshListView.setEnableMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back and right buttons both close the page and log the same
            // "search_result_clear" event.
            case R.id.img_back:
            case R.id.img_right:
                StatService.onEvent(context, "search_result_clear", "");
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.img_share:
                String url;
                try {
                    // The keyword is URL-encoded as UTF-8. UTF-8 is a charset the Java platform
                    // must support, so the return in the catch ends the share without showing
                    // anything.
                    url = PageUrls.discoverySearchUrl + URLEncoder.encode(keyword,
                            "UTF-8") + DeviceUtil.buildKfSuffix(context, "search");
                } catch (UnsupportedEncodingException e) {
                    return;
                }
                String title = "在示例应用中搜索：" + keyword;
                // The description quotes the total from the merged result, so it reflects the last
                // loaded page's data.
                String desc = "共找到" + result.getTotal() + "条结果";
                WebpageShareContent content = new WebpageShareContent(Objects.requireNonNull(WeChatShare.getInstance(context,
                        AppConfig.appId)), title, desc, url, R.drawable.icon2);
                List items = new ArrayList<>();
                items.add(content);
                items.add(content);
                DialogUtils.createShareDialog(context, items, "分享搜索结果", "search_result", keyword).show();
                StatService.onEvent(context, "search_result_share", keyword);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_result);
        initViews();
        bindListeners();
        loadIntentData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are shifted by two, so position 2 opens the first result. Positions 0 and 1,
        // and any index past the adapter's count, are ignored.
        int index = position - 2;
        if (adapter.getCount() != 0 && index >= 0 && index < adapter.getCount()) {
            Paper paper = (Paper) adapter.getItem(index);
            Intent intent = new Intent();
            intent.putExtra("paper", paper);
            intent.setClass(context, PaperActivity.class);
            startActivity(intent);
            // Logs the opened paper's code.
            StatService.onEvent(context, "search_result_item", paper.getCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the page time is measured only while the page is
        // visible.
        StatService.onPageEnd(this, "搜索结果页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "搜索结果页");
    }
}
