/*
 * Receives the topic list for DiscoveryFragment. onResult and onDataReady each dismiss the loading
 * dialog and post the list as message 0 to the fragment's handler.
 */
package com.sylatia.activity.fragment;

import android.app.Dialog;
import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

/**
 * Tag result.
 *
 */
class DiscoveryLoadCallback extends NetworkResultCallback {
    final DiscoveryFragment owner;

    private final Dialog dialog;

    DiscoveryLoadCallback(DiscoveryFragment owner, NetworkTask task, Dialog dialog) {
        super(task);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        onTagsLoaded((List)result);
    }

    public void onTagsLoaded(List tags) {
        dialog.dismiss();

        // Unlike the collection callback, a null list is still posted. setTags then leaves the
        // current tags in place, and showTags only rebinds them.
        Message msg = owner.handler.obtainMessage(0, tags);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onDataReady(Object result) {
        onTagsRefreshed((List)result);
    }

    public void onTagsRefreshed(List tags) {
        dialog.dismiss();

        Message msg = owner.handler.obtainMessage(0, tags);
        owner.handler.sendMessage(msg);
    }
}
