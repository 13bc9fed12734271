/*
 * Saves the subscription list returned by the server, then asks the fragment's handler to re-pick
 * the current journal.
 */
package com.sylatia.activity.fragment;

import java.util.List;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;

class SubscriptionsCallback extends NetworkResultCallback {
    final HomeFragment home;

    SubscriptionsCallback(HomeFragment fragment, NetworkTask task) {
        super(task);
        home = fragment;
    }

    @Override
    public void onResult(Object o) {
        onSubscriptionsLoaded((List) o);
    }

    public void onSubscriptionsLoaded(List subscriptions) {
        // A null result saves nothing and sends no message, so the current list stays.
        if (subscriptions != null) {
            AppStore.saveJournals(home.context, subscriptions);
            // Message 11 makes the handler switch journals only when the current one is no longer
            // in the saved list.
            home.handler.sendEmptyMessage(11);
        }
    }
}
