/*
 * Click handler for the cancel view of a collection row. It asks the CollectionFragment behind the
 * adapter to cancel the paper id stored here, then logs a "collection_cancel" StatService event
 * with that id.
 */
package com.sylatia.activity.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * Cancel collection.
 *
 */
class CancelClickListener implements View.OnClickListener {
    final CollectionAdapter owner;

    private final String paperId;

    CancelClickListener(CollectionAdapter owner, String paperId) {
        this.owner = owner;
        this.paperId = paperId;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cancelCollection(paperId);
        StatService.onEvent(owner.owner.context, "collection_cancel", paperId);
    }
}
