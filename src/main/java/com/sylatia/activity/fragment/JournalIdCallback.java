/*
 * Receives the latest daily uuid of a journal, from LoadJournalTask, and decides whether a refresh
 * load is needed.
 */
package com.sylatia.activity.fragment;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;

class JournalIdCallback extends NetworkResultCallback {
    final HomeFragment home;

    JournalIdCallback(HomeFragment fragment, NetworkTask task) {
        super(task);
        home = fragment;
    }

    @Override
    public void onResult(Object o) {
        onJournalId((String) o);
    }

    public void onJournalId(String dailyUuid) {
        if (dailyUuid != null) {
            // If the newest loaded daily already has this uuid, only the refresh indicator is
            // ended. Otherwise the daily is loaded as a refresh.
            if (home.dailies.size() > 0 && ((Collection) home.dailies.get(0)).matchesUuid(dailyUuid)) {
                home.listView.notifyRefreshDone();
            } else {
                home.loadPage(dailyUuid, true);
            }
        } else {
            // A null result, which LoadJournalTask returns on any exception, also just ends the
            // refresh indicator.
            home.listView.notifyRefreshDone();
        }
    }
}
