/*
 * Attached by CommentAdapter only to the current user's own comments. A click does nothing while
 * the adapter has no actionListener, and the event is logged only after deleteComment has been
 * called.
 */
package com.sylatia.activity.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * Sends the comment id to actionListener.deleteComment and logs "paperId_commentId".
 */
class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    DeleteClickListener(CommentAdapter adapter, String commentId)
    {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    public void onClick(View view)
    {
        if(adapter.actionListener != null)
        {
            adapter.actionListener.deleteComment(commentId);
            StatService.onEvent(adapter.context, "paper_comment_del", adapter.paperId + "_" + commentId);
        }
    }

    private final String commentId;
}
