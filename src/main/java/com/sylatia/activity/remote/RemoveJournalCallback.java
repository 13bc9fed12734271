package com.sylatia.activity.remote;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

class RemoveJournalCallback extends NetworkResultCallback {

    private final String journalId;
    final RemoteActionManager owner;

    RemoveJournalCallback(RemoteActionManager parent, NetworkTask task, String journalId) {
        super(task);
        this.owner = parent;
        this.journalId = journalId;
    }

    public void notifyRemoved(Boolean result) {
        // Only a non-null result reaches the listener. It is passed on as isAdded for the journal
        // captured when this callback was created.
        if(owner.listener != null && result != null) {
            owner.listener.onStatusChanged(journalId, result);
        }
    }

    @Override
    public void onResult(Object result) {
        notifyRemoved((Boolean) result);
    }
}
