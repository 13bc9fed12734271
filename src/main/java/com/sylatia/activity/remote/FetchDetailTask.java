package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.api.ApiService;

/**
 * Fetches one journal's detail as a Category on a background thread.
 */
class FetchDetailTask extends NetworkTask {
    private final String deviceId;
    private final String sessionId;
    private final String journalId;
    final RemoteActionManager owner;

    FetchDetailTask(RemoteActionManager parent, String deviceId, String sessionId, String journalId) {
        this.owner = parent;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.journalId = journalId;
    }

    protected Category fetchDetail(Void... params) {
        Category category = null;
        try {
            // Any exception leaves null, and the callback then delivers nothing.
            category = ApiService.praiseComment(deviceId, sessionId, journalId);
        } catch (Exception ignore) {}
        return category;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // This replaces NetworkTask's cache and network flow, so neither the cache nor the offline
        // check applies here.
        return fetchDetail((Void[]) params);
    }

}
