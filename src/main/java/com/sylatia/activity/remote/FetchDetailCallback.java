package com.sylatia.activity.remote;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;

class FetchDetailCallback extends NetworkResultCallback {
    final RemoteActionManager owner;

    FetchDetailCallback(RemoteActionManager parent, NetworkTask task) {
        super(task);
        this.owner = parent;
    }

    public void deliverDetail(Category journal) {
        // A null result means the request failed, and the listener is then not called at all.
        if(owner.listener != null && journal != null) {
            owner.listener.onDetailLoaded(journal);
        }
    }

    @Override
    public void onResult(Object result) {
        deliverDetail((Category) result);
    }
}
