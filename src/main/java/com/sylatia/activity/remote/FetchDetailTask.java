/*
 * Fetches the Category that answers a comment praise, which FetchDetailCallback then delivers. The
 * token and user id are fixed when the manager builds the task.
 */
package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.api.ApiService;

/**
 * Praises one comment on a background thread; the server's answer comes back as a Category.
 */
class FetchDetailTask extends NetworkTask {
    private final String token;
    private final String userId;
    private final String commentId;
    final RemoteActionManager owner;

    FetchDetailTask(RemoteActionManager parent, String token, String userId, String commentId) {
        this.owner = parent;
        this.token = token;
        this.userId = userId;
        this.commentId = commentId;
    }

    protected Category praiseComment(Void... params) {
        Category comment = null;
        // Any exception becomes a null result, which the callback ignores. A failed praise
        // therefore produces no listener call at all.
        try {
            comment = ApiService.praiseComment(token, userId, commentId);
        } catch (Exception ignore) {}
        return comment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return praiseComment((Void[]) params);
    }

}
