/*
 * Shows one message passed in the "msg" intent extra and lets the user reply to it. onCreate binds
 * the views and listeners, then initData reads the message, fills the views and builds a
 * RemoteActionManager with the message's paper id. Sending a non-empty trimmed reply calls
 * publishComment with the message's comment id, and a true onCommentPublished clears the input,
 * shows a toast and closes the screen. Tapping the paper block builds a Paper from the message
 * fields and opens PaperActivity. The praise and delete callbacks are left empty.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.remote.RemoteActionListener;
import com.sylatia.activity.remote.RemoteActionManager;
import com.sylatia.model.Category;
import com.sylatia.model.Metadata;
import com.sylatia.model.Paper;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.CircularImage;

public class MessageReplyActivity extends Activity implements View.OnClickListener,
        RemoteActionListener {

    private Context context;

    private ImageView backButton;

    private LinearLayout paperLayout;
    private ImageView paperImage;
    private TextView paperTitle;
    private EditText commentInput;
    private Button sendButton;

    private CircularImage avatar;
    private TextView userName;
    private TextView timeText;
    private TextView contentText;

    /**
     * Read once in initData; fillViews, onClick and the presenter all rely on it.
     */
    private Metadata message;
    private RemoteActionManager presenter = null;

    // 将<xlpaper>、<xltag>标签替换成" 查看 "
    private void setContentText(TextView txt, String text) {
        // Only a tag pair around a letters-and-digits body is replaced, and the opening and
        // closing names are matched separately; for example "a <xlpaper>ab12</xlpaper> b" becomes
        // "a  查看  b", while a body holding "-" is left as it is.
        text =
                text.replaceAll("<(xlpaper|xltag)>([a-zA-Z0-9]+)</(xlpaper|xltag)>",
                        " 查看 ");
        txt.setText(text);
    }

    private void bindViews() {
        TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
        pageTitle.setText(R.string.reply);

        backButton = (ImageView) findViewById(R.id.img_back);

        paperLayout = (LinearLayout) findViewById(R.id.llay_paper);
        paperImage = (ImageView) findViewById(R.id.img_paper_image);
        paperTitle = (TextView) findViewById(R.id.txt_paper_title);
        commentInput = (EditText) findViewById(R.id.edit_comment);
        sendButton = (Button) findViewById(R.id.btn_send_comment);

        avatar = (CircularImage) findViewById(R.id.img_user_avatar);
        userName = (TextView) findViewById(R.id.txt_user_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        contentText = (TextView) findViewById(R.id.txt_content);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        paperLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initData() {
        // The extra must hold a Metadata, as MessageActivity puts it, or the cast fails.
        message = (Metadata) getIntent().getSerializableExtra("msg");

        fillViews();

        // Built after fillViews, with the message's paper id.
        presenter = new RemoteActionManager(context, message.getPaperId(), this);
    }

    private void fillViews() {
        ImageLoaderUtil.display(message.getSenderAvatar(), avatar, R.drawable.default3);
        userName.setText(message.getSenderName());
        timeText.setText(DateFormatter.formatRelativeDate(message.getTime()));
        setContentText(contentText, message.getContent());

        paperTitle.setText(message.getPaperTitle());
        ImageLoaderUtil.display(message.getPaperImage(), paperImage, R.drawable.default2);

        // The hint names the sender, for example "回复" + name + "：".
        commentInput.setHint("回复" + message.getSenderName() + "：");
    }

    @Override
    public void onCommentPraised(Category comment) {
        // do nothing
    }

    @Override
    public void onCommentDeleted(String commentId, boolean deleted) {
        // do nothing
    }

    /**
     * A false result leaves the input and the screen as they are, so the user can send again.
     */
    @Override
    public void onCommentPublished(boolean published) {
        if (published) {
            commentInput.setText("");
            DeviceUtil.showToast(context, "发布成功", Toast.LENGTH_LONG);
            this.finish();
        }
    }

    @Override
    public boolean isReady() {
        // Always true, so the presenter never finds this screen not ready.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;

            case R.id.llay_paper:
                // The Paper carries only what the message holds: its id as the code, the title and
                // the image.
                Paper paper = new Paper();
                paper.setCode(message.getPaperId());
                paper.setTitle(message.getPaperTitle());
                paper.setSummaryImage(message.getPaperImage());

                Intent intent = new Intent();
                intent.putExtra("paper", paper);
                intent.setClass(context, PaperActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_send_comment:
                // Trimming makes a reply of only spaces count as empty, which refocuses the input
                // instead of sending.
                String comment = commentInput.getText().toString().trim();

                if (TextUtils.isEmpty(comment)) {
                    commentInput.requestFocus();
                    break;
                }

                // The comment id is sent both to the presenter and as the statistics event label.
                presenter.publishComment(comment, message.getCommentId());
                StatService.onEvent(context, "message_reply_send", message.getCommentId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData because the RemoteActionManager constructor takes it.
        context = this;
        setContentView(R.layout.activity_message_reply);

        bindViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计页面
        StatService.onPageEnd(this, "消息回复页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        StatService.onPageStart(this, "消息回复页");
    }

}
