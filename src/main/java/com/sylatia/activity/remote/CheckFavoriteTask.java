/*
 * Calls ApiService.cancelComment for one comment and returns its Boolean, or null if the call
 * throws. RemoteActionManager pairs it with RemoveJournalCallback.
 */
package com.sylatia.activity.remote;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

/**
 * Deletes one of the user's comments on a background thread.
 */
class CheckFavoriteTask extends NetworkTask {
    private final String token;
    private final String userId;
    private final String commentId;
    final RemoteActionManager owner;

    CheckFavoriteTask(RemoteActionManager parent, String token, String userId, String commentId) {
        this.owner = parent;
        this.token = token;
        this.userId = userId;
        this.commentId = commentId;
    }

    protected Boolean deleteComment(Void... params) {
        Boolean result = null;
        try {
            result = ApiService.cancelComment(token, userId, commentId);
        } catch (Exception ignore) {}
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Overriding doInBackground skips NetworkTask's cache and offline path. The cast works
        // because the manager starts the task with a Void array.
        return deleteComment((Void[]) params);
    }

}
