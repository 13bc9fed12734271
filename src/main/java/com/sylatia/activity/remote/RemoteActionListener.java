package com.sylatia.activity.remote;

import com.sylatia.model.Category;

public interface RemoteActionListener {

    void onDetailLoaded(Category detail);

    void onStatusChanged(String journalId, boolean isAdded);

    void onRemoteUpdated(boolean result);

    /**
     * Checked before every request. False means the manager starts nothing.
     */
    boolean isReady();

}
