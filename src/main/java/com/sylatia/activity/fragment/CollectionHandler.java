/*
 * Applies network results to CollectionFragment on the handler's thread, always refreshing the
 * adapter and then the footer and empty header as each case needs.
 */
package com.sylatia.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylatia.model.Paper;

import java.util.List;

class CollectionHandler extends Handler {

    final CollectionFragment owner;

    CollectionHandler(CollectionFragment owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 replaces the whole list without touching pageIndex. Because it assumes a
            // non-null List, CollectionLoadCallback skips posting null.
            case 0: {
                List papers = (List) msg.obj;
                owner.papers.clear();
                owner.papers.addAll(papers);
                owner.refreshAdapter();
                owner.updateLoadMore(papers);
                owner.updateEmptyView();
                break;
            }

            // Message 1 goes through appendPapers, so page 1 clears the list and a non-empty page
            // advances pageIndex.
            case 1: {
                List papers = (List) msg.obj;
                owner.appendPapers(papers);
                owner.refreshAdapter();
                owner.updateLoadMore(papers);
                owner.updateEmptyView();
                break;
            }

            case 10: {
                // Cancel the collection.
                String puuid = (String) msg.obj;
                // Only the first paper that matches the id or code is removed. If none matches,
                // the list stays as it is, but the adapter and header are still refreshed.
                for (int index = 0; index < owner.papers.size(); index++) {
                    Paper paper = (Paper) owner.papers.get(index);
                    if (paper.matchesIdOrCode(puuid)) {
                        owner.papers.remove(index);
                        break;
                    }
                }
                owner.refreshAdapter();
                owner.updateEmptyView();
                break;
            }
        }
    }

}
