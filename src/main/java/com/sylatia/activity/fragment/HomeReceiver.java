package com.sylatia.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the three actions registered in registerHomeReceiver. NEW_JOURNAL_DAILY goes through the
 * handler so the switch is queued with other messages.
 */
class HomeReceiver extends BroadcastReceiver {
    final HomeFragment home;

    HomeReceiver(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.sylatia.SUBSCRIPTION_CHANGE")) {
            home.loadSubscriptions();
        } else if (action.equals("com.sylatia.CLEAR_NEW_JOURNAL_HINT")) {
            home.updateNewHint();
        } else if (action.equals("com.sylatia.NEW_JOURNAL_DAILY")) {
            home.handler.sendEmptyMessage(11);
        }
    }
}
