package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class UpdateStatusTask extends NetworkTask {
    private final String deviceId;
    private final String sessionId;
    private final String journalId;
    private final String status;
    final RemoteActionManager owner;

    UpdateStatusTask(RemoteActionManager parent, String deviceId, String sessionId, String journalId, String status) {
        this.owner = parent;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.journalId = journalId;
        this.status = status;
    }

    protected Boolean submitStatus(Void... args) {
        Boolean result = null;
        try {
            // Unlike the other tasks, this one also sends the manager's token, read when the task
            // runs. A thrown call yields null.
            result = ApiService.publishComment(deviceId, sessionId, owner.token, journalId, status);
        } catch (Exception ignored) {}
        return result;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return submitStatus((Void[]) args);
    }

}
