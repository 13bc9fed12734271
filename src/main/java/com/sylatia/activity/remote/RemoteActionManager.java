package com.sylatia.activity.remote;

import android.content.Context;

import com.sylatia.util.AppStore;

/**
 * Starts background API calls for a journal and routes their results to the listener. Each call is
 * skipped silently while the listener is absent or not ready.
 */
public class RemoteActionManager {

    RemoteActionListener listener = null;

    String token;
    private Context context;

    public RemoteActionManager(Context context, String token, RemoteActionListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    public void loadDetail(String id) {
        if(!isReady())
            return;
        // Device and session ids are read again on every call, so a changed login applies to the
        // next request.
        String deviceId = AppStore.getClientToken(context);
        String sessionId = AppStore.getUserInfo(context, "id");

        FetchDetailTask task = new FetchDetailTask(this, deviceId, sessionId, id);
        task.setCallback(new FetchDetailCallback(this, task));
        task.start(new Void[0]);
    }

    public void updateStatus(String journalId, String status) {
        if(!isReady())
            return;
        String deviceId = AppStore.getClientToken(context);
        String sessionId = AppStore.getUserInfo(context, "id");

        UpdateStatusTask task = new UpdateStatusTask(this, deviceId, sessionId, journalId, status);
        task.setCallback(new UpdateStatusCallback(this, task));
        task.start(new Void[0]);
    }

    public boolean isReady() {
        // A null listener counts as not ready, so no task starts without a receiver.
        return listener != null && listener.isReady();
    }

    public void removeJournal(String journalId) {
        if(!isReady())
            return;
        String deviceId = AppStore.getClientToken(context);
        String sessionId = AppStore.getUserInfo(context, "id");

        // The result comes back as onStatusChanged for this journalId, not as a separate removal
        // event.
        CheckFavoriteTask task = new CheckFavoriteTask(this, deviceId, sessionId, journalId);
        task.setCallback(new RemoveJournalCallback(this, task, journalId));
        task.start(new Void[0]);
    }

}
