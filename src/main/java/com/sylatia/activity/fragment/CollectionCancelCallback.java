/*
 * Callback for the cancel-collection task. It posts message 10 with the paper id to
 * CollectionFragment.handler, where CollectionHandler removes that paper from the list.
 */
package com.sylatia.activity.fragment;

import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

/**
 * After cancelling the favorite.
 *
 */
class CollectionCancelCallback extends NetworkResultCallback {
    final CollectionFragment owner;

    private final String paperId;

    CollectionCancelCallback(CollectionFragment owner, NetworkTask task, String paperId) {
        super(task);
        this.owner = owner;
        this.paperId = paperId;
    }

    /**
     * The Boolean is not inspected. Message 10 is posted for every result, including null, so the
     * row is dropped locally whenever the task reports back.
     */
    public void onCancelResult(Boolean result) {
        Message msg = owner.handler.obtainMessage(10, paperId);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onResult(Object result) {
        onCancelResult((Boolean)result);
    }
}
