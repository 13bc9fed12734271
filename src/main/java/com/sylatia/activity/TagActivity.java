/*
 * Shows one tag (topic) received as the Serializable "tag" extra. The header holds its name, paper
 * count and avatar, and below it is a paged list of its papers. loadIntentData fills the title,
 * header and list from the passed tag, then asks for page 1 through TagLoadTask with TagCallback.
 * mergeTag folds loaded pages into the shared tag field, and refreshHeader and refreshList redraw
 * from it. onLoadMore asks for getNextPage() while it is above getPage(). The share button builds
 * a link from the tag's code.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.AppConfig;
import com.sylatia.PageUrls;
import com.sylatia.R;
import com.sylatia.activity.adapter.PaperAdapter;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.model.TagType;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.WeChatShare;
import com.sylatia.util.WebpageShareContent;
import com.sylatia.view.CircularImage;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 标签（专题）详情页
 */
public class TagActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnPullDownListener {

    private Context context;

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private CircularImage avatarView;
    private TextView nameView;
    private TextView descriptionView;

    private ListView listView;
    private ScrollRefreshAndMoreListView refreshListView;
    private PaperAdapter adapter = null;

    /**
     * Shared by every method here. It is replaced on the first merge and changed in place
     * afterwards, so a reference kept from before the first merge will not see later pages.
     */
    private Tag tag;

    /**
     * The first merge replaces the tag object, since its page is still 0. Later pages copy the
     * page number and append the new page's papers.
     */
    final void mergeTag(Tag pagedTag) {
        if (tag.getPage() == 0) {
            tag = pagedTag;
        } else {
            tag.setPage(pagedTag.getPage());
            tag.addItems(pagedTag.getItems());
        }
    }

    /**
     * The client token is read on every call, and the callback is set before execute().
     */
    private void loadPage(String tagCode, int page) {
        String clientToken = AppStore.getClientToken(context);
        NetworkTask task = new TagLoadTask(this, clientToken, tagCode, page);
        task.setCallback(new TagCallback(this, Objects.requireNonNull(task)));
        task.execute(new Void[0]);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txt_page_title);
        titleView.setText(R.string.topic);
        backButton = (ImageView) findViewById(R.id.img_back);
        shareButton = (ImageView) findViewById(R.id.img_right);
        // The right title-bar button is reused as the share button, made visible with a share
        // icon.
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.icon_share2);

        refreshListView = (ScrollRefreshAndMoreListView) findViewById(R.id.pview_papers);
        listView = refreshListView.getListView();
        listView.setDivider(null);
        // Pull-to-refresh is turned off; only load-more is used, so onRefresh is empty.
        refreshListView.setEnableRefresh(false);

        View header = View.inflate(this, R.layout.view_tag_header, null);
        nameView = (TextView) header.findViewById(R.id.txt_name);
        avatarView = (CircularImage) header.findViewById(R.id.img_avatar);
        descriptionView = (TextView) header.findViewById(R.id.txt_description);
        // The header is not selectable but still takes list positions, which onItemClick skips.
        listView.addHeaderView(header, null, false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshListView.setOnPullDownListener(this);
    }

    private void loadIntentData() {
        // The launching intent must carry a "tag" extra, because updateTitle reads it straight
        // away. The header and list are drawn from the passed tag before page 1 arrives.
        tag = (Tag) getIntent().getSerializableExtra("tag");
        updateTitle();
        refreshHeader();
        refreshList();
        loadPage(tag.getCode(), 1);
    }

    final void refreshHeader() {
        // The header is filled only while getPage() is below 2, so later page merges leave it
        // as it is. The avatar is hidden when the tag has no image URL.
        if (tag.getPage() < 2) {
            nameView.setText(tag.getDisplayName());
            descriptionView.setText("文章数：" + tag.getCount() + "篇");
            if (!TextUtils.isEmpty(tag.getImageUrl())) {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.display(tag.getImageUrl(), avatarView, R.drawable.default3);
            } else {
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first merge swaps in a new tag object and a new paper list. That is why the existing
     * adapter is handed tag.getItems() again, not just notified.
     */
    final void refreshList() {
        if (adapter == null) {
            adapter = new PaperAdapter(context, tag.getItems());
            listView.setAdapter(adapter);
        } else {
            adapter.updatePapers(tag.getItems());
            adapter.notifyDataSetChanged();
        }
        // For example, nextPage 2 and page 1 keep load-more on, while 1 and 1 turn it off.
        if (tag.getNextPage() > tag.getPage()) {
            refreshListView.setEnableMore(true);
        } else {
            refreshListView.setEnableMore(false);
        }
    }

    final void updateTitle() {
        // Only person tags replace the fixed topic title set in initViews with their display name;
        // other tags keep it.
        if (tag.getType() == TagType.PERSON) {
            titleView.setText(tag.getDisplayName());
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
        // For example, nextPage 4 and page 3 request page 4 and log the tag code. Otherwise the
        // list stops offering more.
        if (tag.getNextPage() > tag.getPage()) {
            loadPage(tag.getCode(), tag.getNextPage());
            StatService.onEvent(context, "tag_more", tag.getCode());
        } else {
            refreshListView.setEnableMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.img_right:
                // The link joins the recommend URL, the tag code and the device suffix. The share
                // title uses getValue, and the description uses getDescription.
                String url = PageUrls.discoveryRecommendUrl + tag.getCode() + DeviceUtil.buildKfSuffix(context, "recommend");
                WebpageShareContent content = new WebpageShareContent(Objects.requireNonNull(WeChatShare.getInstance(context,
                        AppConfig.appId)), "示例应用专题：" + tag.getValue(), tag.getDescription(), url, R.drawable.icon2);
                // When the tag has an image URL, it is used as the share image.
                if (!TextUtils.isEmpty(tag.getImageUrl())) {
                    content.setImageUrl(tag.getImageUrl());
                }
                List items = new ArrayList<>();
                items.add(content);
                items.add(content);
                // Person tags get their own dialog prompt.
                String message = tag.getType() == TagType.PERSON ? "分享该人物专题" : "分享该专题";
                DialogUtils.createShareDialog(context, items, message, "tag", tag.getValue()).show();
                StatService.onEvent(context, "tag_share", tag.getValue());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tag);
        initViews();
        bindListeners();
        loadIntentData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Skips the first two list positions and indexes tag.getItems() directly. Position 2 opens
        // the first paper, and out-of-range positions are ignored.
        int index = position - 2;
        if (tag.getItems().size() != 0 && index >= 0 && index < tag.getItems().size()) {
            Paper paper = (Paper) tag.getItems().get(index);
            Intent intent = new Intent();
            intent.putExtra("paper", paper);
            intent.setClass(context, PaperActivity.class);
            startActivity(intent);
            StatService.onEvent(context, "tag_item", paper.getCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume for page-time statistics.
        StatService.onPageEnd(this, "专题页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "专题页");
    }
}
