/*
 * Lists help entries for one Paper page by page in a grid, with a footer tip that loads the next
 * page. The paper comes from the "paper" Intent extra. loadPaper draws the empty list at once,
 * hides the footer and sends the first request. appendHelps, showHelps and updatePaging are
 * package-visible and share the helps list and the page counter. Tapping an entry shows its email
 * in a toast, and the help button opens PaperDownloadActivity for the same paper.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.model.Paper;
import com.sylatia.activity.adapter.HelpCommentAdapter;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.view.FooterGridView;

import java.util.ArrayList;
import java.util.List;

public class PaperHelpActivity extends Activity implements OnClickListener, OnItemClickListener {
    private Context context;

    private Paper paper;
    // 页头
    private ImageView backButton;
    // 下载
    private Button helpButton;
    // 列表
    private FooterGridView helpGrid;
    private TextView moreTips;
    private HelpCommentAdapter adapter = null;
    private List helps = new ArrayList();

    String paperUuid;
    /**
     * Next page number, starting at 1. pageSize is the entry count that marks a full page.
     */
    int page = 1;
    int pageSize = 30;

    private void initViews() {
        // 页头
        ((TextView) findViewById(R.id.txt_page_title)).setText(R.string.for_help);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        // 下载
        this.helpButton = (Button) findViewById(R.id.btn_for_help);
        // 列表
        this.helpGrid = (FooterGridView) findViewById(R.id.gview_paper_helps);
        // The footer is a separately inflated view, and its tip text is the view that receives
        // clicks.
        View view = View.inflate(this, R.layout.view_pulldown_footer, null);
        this.moreTips = (TextView) view.findViewById(R.id.txt_pullup_tips);
        this.moreTips.setText("查看更多");
        this.helpGrid.addFooterView(view);
    }

    /**
     * Adds entries to the end, so pages stack in the order they arrive; a null list is ignored.
     */
    final void appendHelps(List list) {
        if (list != null) {
            this.helps.addAll(list);
        }
    }

    private void bindListeners() {
        // 页头
        this.backButton.setOnClickListener(this);
        // 下载
        this.helpButton.setOnClickListener(this);
        // 列表
        this.moreTips.setOnClickListener(this);

        this.helpGrid.setOnItemClickListener(this);
    }

    /**
     * A null list, or one with fewer than pageSize entries, means no more pages and hides the
     * footer. Example: with pageSize 30, a 30-entry response moves page from 1 to 2 and keeps the
     * footer, while a 12-entry one leaves page at 1 and hides it.
     */
    final void updatePaging(List list) {
        if (list == null || list.size() < pageSize) {
            this.moreTips.setVisibility(View.INVISIBLE);
        } else {
            this.page++;
            this.moreTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showHelps runs before any data arrives so the grid has its adapter, and updatePaging(null)
     * hides the footer until a full page comes back.
     */
    private void loadPaper() {
        this.paper = (Paper) getIntent().getSerializableExtra("paper");
        this.paperUuid = this.paper.getCode();
        showHelps();
        updatePaging(null);
        requestHelps();
    }

    private void requestHelps() {
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");
        NetworkTask task = new PaperHelpTask(this, token, userId);
        task.setCallback(new PaperHelpCallback(this, task));
        task.execute(new Void[0]);
    }

    /**
     * The first call builds the adapter on the shared helps list and attaches it; later calls only
     * tell it that the list changed.
     */
    final void showHelps() {
        if (this.adapter == null) {
            this.adapter = new HelpCommentAdapter(context, paperUuid, helps);
            this.helpGrid.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 页头
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            // 下载
            case R.id.btn_for_help:
                Intent intent = new Intent();
                intent.putExtra("paper", paper);
                intent.setClass(context, PaperDownloadActivity.class);
                startActivity(intent);
                StatService.onEvent(context, "paper_help_get", paper.getCode());
                break;
            // 列表
            case R.id.txt_pullup_tips:
                // The footer tip sends another request and logs paper_help_more.
                requestHelps();
                StatService.onEvent(context, "paper_help_more", paper.getCode());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_paper_help);
        initViews();
        bindListeners();
        loadPaper();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or past helps.size() are ignored, which covers any row after the entries.
        if (this.helps.size() == 0 || position >= this.helps.size()) {
            return;
        }
        // Entries are cast to Category, so the list must hold Category objects.
        Category help = (Category) this.helps.get(position);
        String email = help.getEmail();
        DeviceUtil.showToast(context, email, Toast.LENGTH_LONG);
        StatService.onEvent(context, "paper_help_detail", paper.getCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "求助列表页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "求助列表页");
    }
}
