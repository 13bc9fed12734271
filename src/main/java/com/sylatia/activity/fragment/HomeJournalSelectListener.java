/*
 * Forwards a journal chosen in the selection popup to the fragment's handler and records the
 * choice in stats.
 */
package com.sylatia.activity.fragment;

import android.os.Message;

import com.baidu.mobstat.StatService;
import com.sylatia.activity.journalselect.JournalSelectListener;
import com.sylatia.model.Journal;

class HomeJournalSelectListener implements JournalSelectListener {
    final HomeFragment home;

    HomeJournalSelectListener(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public void onJournalSelected(Journal journal) {
        // Goes through the handler as what=10, which ignores reselecting the current journal.
        Message message = home.handler.obtainMessage(10, journal);

        home.handler.sendMessage(message);
        StatService.onEvent(home.context, "home_change_journal", journal.getUuid());
    }
}
