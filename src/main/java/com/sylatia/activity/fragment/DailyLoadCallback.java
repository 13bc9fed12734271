/*
 * Turns the result of one daily request into a message for the fragment's handler. The refresh
 * flag, fixed when the callback is built, decides whether the daily is merged at the head of the
 * list or upserted among older pages.
 */
package com.sylatia.activity.fragment;

import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;

class DailyLoadCallback extends NetworkResultCallback {
    final HomeFragment home;
    private final boolean refresh;

    DailyLoadCallback(HomeFragment fragment, NetworkTask task, boolean refresh) {
        super(task);
        this.home = fragment;
        this.refresh = refresh;
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        // On a network error the list's load-more state is also ended, so the footer does not stay
        // busy.
        home.listView.finishLoadMore();
    }

    public void onDailyLoaded(Collection daily) {
        // A refresh load sends what=1, which the handler merges at the head and uses to end the
        // refresh indicator. A paging load sends what=2, which the handler upserts.
        if (refresh) {
            Message message = home.handler.obtainMessage(1, daily);
            home.handler.sendMessage(message);
        } else {
            Message message = home.handler.obtainMessage(2, daily);
            home.handler.sendMessage(message);
        }
    }

    @Override
    public void onResult(Object o) {
        onDailyLoaded((Collection) o);
    }

    public void onDailyUpdated(Collection daily) {
        // For refresh loads this data is dropped. For paging loads it goes out as what=3, which
        // the handler treats the same way as 2.
        if (!refresh) {
            Message message = home.handler.obtainMessage(3, daily);
            home.handler.sendMessage(message);
        }
    }

    @Override
    public void onDataReady(Object o) {
        onDailyUpdated((Collection) o);
    }
}
