/*
 * Runs every change to the home list on the main thread. Network callbacks, the journal popup and
 * the broadcast receiver all post messages here. Each case calls back into the fragment to merge
 * or upsert dailies, then refreshes the list or switches the current journal.
 */
package com.sylatia.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.sylatia.model.Collection;
import com.sylatia.model.Journal;

import java.util.Iterator;

class HomeHandler extends Handler {
    final HomeFragment home;

    HomeHandler(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // A refreshed daily is recorded as the journal's last daily and merged at the head.
            // The refresh indicator is ended even when the daily is null.
            case 1:
                Collection daily = (Collection) message.obj;
                if (daily != null) {
                    home.updateDailyJournal(daily);
                    home.refreshList(home.mergeDaily(daily));
                    StatService.onEvent(home.context, "home_new_daily", home.currentJournal.getUuid() + "_" + daily.getUuid());
                }
                home.listView.notifyRefreshDone();
                break;
            // Older pages (2) and updated data for a paging load (3) are upserted without touching
            // the refresh indicator.
            case 2:
                daily = (Collection) message.obj;
                if (daily != null) {
                    home.refreshList(home.upsertDaily(daily));
                }
                break;
            case 3:
                daily = (Collection) message.obj;
                if (daily != null) {
                    home.refreshList(home.upsertDaily(daily));
                }
                break;
            // Picking the journal that is already shown is ignored, so no reload starts.
            case 10:
                Journal journal = (Journal) message.obj;
                if (!journal.hasSameUuid(home.currentJournal)) {
                    home.currentJournal = journal;
                    home.refreshContent();
                }
                break;
            // findCurrentJournal also reassigns home.journals, so the check below sees the
            // refreshed subscription list. The journal changes only when the current one is no
            // longer subscribed.
            case 11:
                journal = home.findCurrentJournal();
                boolean missing = true;
                if (home.currentJournal != null) {
                    Iterator iterator = home.journals.iterator();
                    while (iterator.hasNext()) {
                        if (((Journal) iterator.next()).hasSameUuid(home.currentJournal)) {
                            missing = false;
                            break;
                        }
                    }
                }
                if (missing) {
                    home.currentJournal = journal;
                    home.refreshContent();
                }
                break;
            default:
                break;
        }
    }
}
