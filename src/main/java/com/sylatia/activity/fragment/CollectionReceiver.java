/*
 * Listens for the login, logout and collection broadcasts that CollectionFragment registers, and
 * keeps its list in step with them. Login and a new collection clear the list and reload from page
 * 1. Logout clears it locally. A cancel broadcast goes through the same message 10 path as a
 * cancel made on this screen.
 */
package com.sylatia.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Login receiver.
 *
 */
class CollectionReceiver extends BroadcastReceiver {
    final CollectionFragment owner;

    CollectionReceiver(CollectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.sylatia.WX_USER_LOGIN")) {
            // pageIndex is reset before loadPapers so the request asks for page 1 and appendPapers
            // clears the list instead of appending.
            owner.pageIndex = 1;
            owner.papers.clear();
            owner.loadPapers();
        } else if (action.equals("com.sylatia.WX_USER_LOGOUT")) {
            // No request is made on logout; the list is emptied and the empty header switches to
            // the login prompt.
            owner.pageIndex = 1;
            owner.papers.clear();
            owner.refreshAdapter();
            owner.updateEmptyView();
        } else if (action.equals("com.sylatia.NEW_PAPER_COLLECTION")) {
            owner.pageIndex = 1;
            owner.papers.clear();
            owner.loadPapers();
        } else if (action.equals("com.sylatia.CANCEL_PAPER_COLLECTION")) {
            // The paper id comes from the "puuid" extra and is removed by CollectionHandler case
            // 10.
            String puuid = intent.getStringExtra("puuid");
            Message msg = owner.handler.obtainMessage(10, puuid);
            owner.handler.sendMessage(msg);
        }
    }

}
