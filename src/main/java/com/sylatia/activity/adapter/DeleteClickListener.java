package com.sylatia.activity.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * Sends the comment id to actionListener.removeJournal and logs "paperId_commentId".
 */
class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    DeleteClickListener(CommentAdapter commentadapter, String s)
    {
        adapter = commentadapter;
        commentId = s;
    }

    public void onClick(View view)
    {
        // Without an action listener the tap does nothing, and the event is not logged.
        if(adapter.actionListener != null)
        {
            adapter.actionListener.removeJournal(commentId);
            StatService.onEvent(adapter.context, "paper_comment_del", (new StringBuilder(String.valueOf(adapter.paperId))).append("_").append(commentId).toString());
        }
    }

    private final String commentId;
}
