package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class CheckFavoriteTask extends NetworkTask {
    private final String deviceId;
    private final String sessionId;
    private final String journalId;
    final RemoteActionManager owner;

    CheckFavoriteTask(RemoteActionManager parent, String deviceId, String sessionId, String journalId) {
        this.owner = parent;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.journalId = journalId;
    }

    /**
     * Returns the server's Boolean, or null when the call throws. A null result suppresses the
     * callback.
     */
    protected Boolean checkFavorite(Void... params) {
        Boolean result = null;
        try {
            result = ApiService.cancelComment(deviceId, sessionId, journalId);
        } catch (Exception ignore) {}
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // This replaces the inherited cache and network flow, so the offline toast never fires for
        // this task.
        return checkFavorite((Void[]) params);
    }

}
