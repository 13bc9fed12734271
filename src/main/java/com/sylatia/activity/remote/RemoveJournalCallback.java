package com.sylatia.activity.remote;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

/**
 * Tells the listener whether a comment was deleted.
 */
class RemoveJournalCallback extends NetworkResultCallback {

    private final String commentId;
    final RemoteActionManager owner;

    RemoveJournalCallback(RemoteActionManager parent, NetworkTask task, String commentId) {
        super(task);
        this.owner = parent;
        this.commentId = commentId;
    }

    public void notifyRemoved(Boolean result) {
        // Only a non-null result reaches the listener. It is passed on as the deleted flag for the
        // comment captured when this callback was created.
        if(owner.listener != null && result != null) {
            owner.listener.onCommentDeleted(commentId, result);
        }
    }

    @Override
    public void onResult(Object result) {
        notifyRemoved((Boolean) result);
    }
}
