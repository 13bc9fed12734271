/*
 * Shows one Paper, passed in the launching Intent under the "paper" extra, and offers ways to get
 * its full text. onCreate inflates the layout, then runs initViews, bindListeners and showPaper in
 * that order, because showPaper writes into the views that initViews looks up. showPaper picks one
 * of two layouts from paper.isOpen(): open papers show the read and send blocks, and other papers
 * show the source link grid and the help block. Help and send both go through EmailInputActivity,
 * whose result comes back in onActivityResult, which may store the address and then calls
 * sendHelpRequest. Clicks are logged through StatService with the paper code.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.model.PaperLink;
import com.sylatia.util.AppStore;
import com.sylatia.view.SimpleGridView;

/**
 * 文章下载
 */
public class PaperDownloadActivity extends Activity implements OnClickListener, OnItemClickListener {
    /**
     * Set to this in onCreate and passed to AppStore and StatService; it is null until onCreate
     * runs.
     */
    Context context;

    /**
     * Read from the Intent in showPaper; onClick and onItemClick read it, so they depend on
     * showPaper having run.
     */
    Paper paper;
    // 页头
    private TextView titleView;
    private ImageView backButton;
    // 文章信息
    private TextView paperTitle;
    private TextView paperBasics;
    private TextView paperFrom;
    // 下载来源
    private TextView totalHelpCount;
    private LinearLayout sourcesLayout;
    private LinearLayout readLayout;
    private LinearLayout helpLayout;
    private LinearLayout sendLayout;
    // 按钮
    private Button previewButton;
    private Button helpButton;
    private Button sendButton;
    // 来源
    private SimpleGridView sourcesGrid;

    /**
     * Looks up every view from activity_paper_download, so it must run after setContentView, or
     * findViewById returns null and the later setters fail.
     */
    private void initViews() {
        // 页头
        this.titleView = (TextView) findViewById(R.id.txt_page_title);
        this.titleView.setText(R.string.download);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        // 文章信息
        this.paperTitle = (TextView) findViewById(R.id.txt_paper_title);
        this.paperBasics = (TextView) findViewById(R.id.txt_paper_basics);
        this.paperFrom = (TextView) findViewById(R.id.txt_paper_from);
        // 下载来源
        this.totalHelpCount = (TextView) findViewById(R.id.txt_total_help_count);
        this.sourcesLayout = (LinearLayout) findViewById(R.id.llay_sources);
        this.readLayout = (LinearLayout) findViewById(R.id.llay_read);
        this.helpLayout = (LinearLayout) findViewById(R.id.llay_for_help);
        this.sendLayout = (LinearLayout) findViewById(R.id.llay_for_send);
        // 按钮
        this.previewButton = (Button) findViewById(R.id.btn_preview);
        this.helpButton = (Button) findViewById(R.id.btn_for_help);
        this.sendButton = (Button) findViewById(R.id.btn_for_send);
        // 来源
        this.sourcesGrid = (SimpleGridView) findViewById(R.id.gview_sources);
    }

    /**
     * Opens url with an ACTION_VIEW intent, so any app that handles the link can take it; a null
     * or empty url does nothing. Package-visible, so other classes in this package can call it.
     */
    final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        }
    }

    /**
     * All four views share this activity as click listener, and onClick tells them apart by id.
     */
    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.previewButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.sourcesGrid.setOnItemClickListener(this);
    }

    /**
     * Reads the stored client token and user id, then runs a PaperSubmitTask for the given email,
     * with a PaperSubmitCallback built around that same task.
     */
    private void sendHelpRequest(String email) {
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");
        NetworkTask task = new PaperSubmitTask(this, token, userId, email);
        task.setCallback(new PaperSubmitCallback(this, task));
        task.execute(new Void[0]);
    }

    /**
     * Prefills the email screen with the saved address, if there is one, under the "initial"
     * extra. It starts the screen with request code 1002, which onActivityResult checks for.
     */
    private void openEmailInput() {
        String email = AppStore.getUserInfo(this, "email");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("initial", email);
        }
        intent.setClass(this, EmailInputActivity.class);
        startActivityForResult(intent, 1002);
    }

    /**
     * Each branch sets all four section layouts, so the branch alone decides which sections show,
     * whatever the XML defaults are.
     */
    private void showPaper() {
        this.paper = (Paper) getIntent().getSerializableExtra("paper");
        this.paperTitle.setText(paper.getEnglishTitle());
        this.paperBasics.setText(paper.getTime() + " " + paper.getPeriodical());
        if (paper.isOpen()) {
            this.sourcesLayout.setVisibility(View.GONE);
            this.helpLayout.setVisibility(View.GONE);
            this.readLayout.setVisibility(View.VISIBLE);
            this.sendLayout.setVisibility(View.VISIBLE);

            this.paperFrom.setText("来自：" + paper.getDownloadSource());
        } else {
            this.readLayout.setVisibility(View.GONE);
            this.sendLayout.setVisibility(View.GONE);
            this.sourcesLayout.setVisibility(View.VISIBLE);
            this.helpLayout.setVisibility(View.VISIBLE);

            // The stored count string goes into the message as it is; nothing here parses or
            // formats it.
            String count = AppStore.getString(context, "xl_total_help_count");
            this.totalHelpCount.setText("已有" + count + "位用户使用过该功能");
            // The link grid gets an adapter only in this branch; for open papers it is hidden and
            // has none.
            PaperDownloadLinkAdapter adapter = new PaperDownloadLinkAdapter(this);
            this.sourcesGrid.setAdapter(adapter);
        }
    }

    /**
     * Same token and user id lookup as sendHelpRequest, but it runs a PaperUrlTask with a
     * PaperUrlCallback and passes no email.
     */
    private void requestPreview() {
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");
        NetworkTask task = new PaperUrlTask(this, token, userId);
        task.setCallback(new PaperUrlCallback(this, task));
        task.execute(new Void[0]);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the request code is 1002, from openEmailInput, and the result code is
        // 5002; every other result is ignored.
        if (1002 == requestCode && 5002 == resultCode) {
            String email = data.getStringExtra("input");
            String initial = AppStore.getUserInfo(this, "email");
            // Saves the entered address only when it differs from the stored one, so the next
            // openEmailInput prefills it. The help request is sent either way.
            if (!email.equals(initial)) {
                AppStore.setUserInfo(this, "email", email);
            }
            sendHelpRequest(email);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 页头
            case R.id.img_back:
                finish();
                // Sets the right_in/right_out animation pair for the closing screen, called right
                // after finish().
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            // 按钮
            case R.id.btn_preview:
                requestPreview();
                StatService.onEvent(context, "paper_download_preview", paper.getCode());
                break;
            // Help and send open the same email screen and differ only in the StatService event
            // name, so onActivityResult sends the same request for both.
            case R.id.btn_for_help:
                openEmailInput();
                StatService.onEvent(context, "paper_download_help", paper.getCode());
                break;
            case R.id.btn_for_send:
                openEmailInput();
                StatService.onEvent(context, "paper_download_send", paper.getCode());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_paper_download);

        initViews();
        bindListeners();
        showPaper();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Returns early when the paper has no links. Otherwise the grid position indexes
        // paper.getLinks() directly, so the grid order must match the link list.
        if (paper.getLinks().size() == 0 || position > paper.getLinks().size()) {
            return;
        }
        PaperLink link = (PaperLink) paper.getLinks().get(position);
        openUrl(link.url);
        StatService.onEvent(context, "paper_download_sources", paper.getCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd and onPageStart use the same page name, so StatService can pair them.
        StatService.onPageEnd(this, "文章下载页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "文章下载页");
    }
}
