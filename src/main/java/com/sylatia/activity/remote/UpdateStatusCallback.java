/*
 * Forwards UpdateStatusTask's Boolean to the manager's listener on the UI thread.
 */
package com.sylatia.activity.remote;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

/**
 * Tells the listener whether a comment was published.
 */
class UpdateStatusCallback extends NetworkResultCallback {

    final RemoteActionManager owner;

    UpdateStatusCallback(RemoteActionManager parent, NetworkTask task) {
        super(task);
        this.owner = parent;
    }

    public void notifySubmitted(Boolean result) {
        // A null result, from a thrown publish call, is dropped. onCommentPublished(false)
        // therefore only comes from a value the API call returned.
        if(owner.listener != null && result != null) {
            owner.listener.onCommentPublished(result);
        }
    }

    @Override
    public void onResult(Object result) {
        notifySubmitted((Boolean) result);
    }
}
