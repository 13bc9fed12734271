/*
 * Receives the Category returned by FetchDetailTask on the UI thread and forwards it to the
 * manager's listener.
 */
package com.sylatia.activity.remote;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;

/**
 * Hands a praised comment's new state to the listener.
 */
class FetchDetailCallback extends NetworkResultCallback {
    final RemoteActionManager owner;

    FetchDetailCallback(RemoteActionManager parent, NetworkTask task) {
        super(task);
        this.owner = parent;
    }

    public void deliverPraise(Category comment) {
        // A null result, from a thrown call, and a missing listener are both dropped silently.
        if(owner.listener != null && comment != null) {
            owner.listener.onCommentPraised(comment);
        }
    }

    @Override
    public void onResult(Object result) {
        deliverPraise((Category) result);
    }
}
