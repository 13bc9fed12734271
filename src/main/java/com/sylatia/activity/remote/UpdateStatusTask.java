package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

/**
 * Publishes a comment on the manager's paper, or a reply to another comment, on a background
 * thread.
 */
class UpdateStatusTask extends NetworkTask {
    private final String token;
    private final String userId;
    private final String content;
    private final String replyToId;
    final RemoteActionManager owner;

    UpdateStatusTask(RemoteActionManager parent, String token, String userId, String content, String replyToId) {
        this.owner = parent;
        this.token = token;
        this.userId = userId;
        this.content = content;
        this.replyToId = replyToId;
    }

    protected Boolean publishComment(Void... args) {
        Boolean result = null;
        try {
            // Unlike the other tasks, this one also sends the manager's paper uuid, read when the
            // task runs. A thrown call yields null.
            result = ApiService.publishComment(token, userId, owner.paperUuid, content, replyToId);
        } catch (Exception ignored) {}
        return result;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return publishComment((Void[]) args);
    }

}
