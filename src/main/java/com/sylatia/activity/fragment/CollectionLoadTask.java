package com.sylatia.activity.fragment;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

/**
 * Cancels the collection of a paper.
 */
class CollectionLoadTask extends NetworkTask {
    final CollectionFragment owner;

    private final String puuid;
    private final String token;
    private final String userId;

    CollectionLoadTask(CollectionFragment owner, String token, String userId, String puuid) {
        this.owner = owner;
        this.token = token;
        this.userId = userId;
        this.puuid = puuid;
    }

    /**
     * Returns what ApiService.toggleCollection gives for the stored token, user id and puuid. Any
     * exception yields null, which is then passed to the callback.
     */
    protected Boolean cancelRequest(Void... arg0) {
        try {
            return ApiService.toggleCollection(token, userId, puuid);
        } catch (Exception e) {
            // network error
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return cancelRequest((Void[]) params);
    }
}
