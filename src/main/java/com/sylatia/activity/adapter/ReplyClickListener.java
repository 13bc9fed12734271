/*
 * Opens a reply dialog for one comment. The adapter's replyTo and replyDialog fields hold one
 * dialog shared by all rows, and that dialog is rebuilt only when the target comment changes.
 */
package com.sylatia.activity.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.util.DialogUtils;

class ReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    ReplyClickListener(CommentAdapter adapter, String userName, String commentId)
    {
        this.adapter = adapter;
        this.userName = userName;
        this.commentId = commentId;
    }

    public void onClick(View v)
    {
        // The hint is a fixed prefix, the author's name and a full-width colon.
        String replyHint = "回复" + userName + "：";
        // A different comment id replaces replyTo and builds a new dialog with this author's hint;
        // the same id reuses the existing dialog and builds one only if none exists yet.
        if(!commentId.equals(adapter.replyTo))
        {
            adapter.replyTo = commentId;
            adapter.replyDialog = DialogUtils.createReplyDialog(adapter.context, adapter.actionListener, replyHint, null, adapter.replyTo);
        } else
        if(adapter.replyDialog == null)
        {
            adapter.replyDialog = DialogUtils.createReplyDialog(adapter.context, adapter.actionListener, replyHint, null, adapter.replyTo);
        }
        adapter.replyDialog.show();
        StatService.onEvent(adapter.context, "paper_comment_reply", adapter.paperId + "_" + commentId);
    }

    private final String userName;
    private final String commentId;
}
