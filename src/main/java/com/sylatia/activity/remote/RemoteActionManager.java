package com.sylatia.activity.remote;

import android.content.Context;

import com.sylatia.util.AppStore;

/**
 * Starts background API calls on a paper's comments and routes their results to the listener. Each call is
 * skipped silently while the listener is absent or not ready.
 */
public class RemoteActionManager {

    RemoteActionListener listener = null;

    String paperUuid;
    private Context context;

    public RemoteActionManager(Context context, String paperUuid, RemoteActionListener listener) {
        this.context = context;
        this.paperUuid = paperUuid;
        this.listener = listener;
    }

    public void praiseComment(String commentId) {
        if(!isReady())
            return;
        // The token and user id are read again on every call, so a changed login applies to the
        // next request.
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");

        FetchDetailTask task = new FetchDetailTask(this, token, userId, commentId);
        task.setCallback(new FetchDetailCallback(this, task));
        task.start(new Void[0]);
    }

    public void publishComment(String content, String replyToId) {
        if(!isReady())
            return;
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");

        UpdateStatusTask task = new UpdateStatusTask(this, token, userId, content, replyToId);
        task.setCallback(new UpdateStatusCallback(this, task));
        task.start(new Void[0]);
    }

    public boolean isReady() {
        // A null listener counts as not ready, so no task starts without a receiver.
        return listener != null && listener.isReady();
    }

    public void deleteComment(String commentId) {
        if(!isReady())
            return;
        String token = AppStore.getClientToken(context);
        String userId = AppStore.getUserInfo(context, "id");

        // The result comes back as onCommentDeleted for this commentId.
        CheckFavoriteTask task = new CheckFavoriteTask(this, token, userId, commentId);
        task.setCallback(new RemoveJournalCallback(this, task, commentId));
        task.start(new Void[0]);
    }

}
