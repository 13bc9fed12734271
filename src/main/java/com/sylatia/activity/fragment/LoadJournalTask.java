/*
 * Background task that asks ApiService for the latest daily uuid of one journal, using the token
 * and journal id fixed at construction.
 */
package com.sylatia.activity.fragment;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class LoadJournalTask extends NetworkTask {
    final HomeFragment home;

    private final String token;
    private final String journalId;

    LoadJournalTask(HomeFragment fragment, String token, String journalId) {
        this.home = fragment;
        this.token = token;
        this.journalId = journalId;
    }

    protected String loadInBackground(Void... params) {
        String result = null;
        try {
            // Any exception is swallowed and the task returns null. JournalIdCallback treats null
            // as nothing new.
            result = ApiService.getLatestDaily(token, journalId);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadInBackground((Void[]) params);
    }
}
