/*
 * Receives a page of collected papers and hands it to CollectionFragment.handler. onResult posts
 * message 1, which appends the page, and onDataReady posts message 0, which replaces the list.
 * Both first dismiss the loading dialog passed in by loadPapers.
 */
package com.sylatia.activity.fragment;

import android.app.Dialog;
import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

/**
 * Refresh result.
 *
 */
class CollectionLoadCallback extends NetworkResultCallback {
    final CollectionFragment owner;

    private final Dialog dialog;

    CollectionLoadCallback(CollectionFragment owner, NetworkTask task, Dialog dialog) {
        super(task);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        onMoreLoaded((List) result);
    }

    public void onMoreLoaded(List papers) {
        // The dialog is dismissed before the null check, so a failed load still closes it.
        dialog.dismiss();

        // A null list posts nothing, leaving papers and pageIndex as they were.
        if (papers != null) {
            Message msg = owner.handler.obtainMessage(1, papers);
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onDataReady(Object result) {
        onRefreshLoaded((List) result);
    }

    public void onRefreshLoaded(List papers) {
        dialog.dismiss();
        
        if (papers != null) {
            Message msg = owner.handler.obtainMessage(0, papers);
            owner.handler.sendMessage(msg);
        }
    }
}
