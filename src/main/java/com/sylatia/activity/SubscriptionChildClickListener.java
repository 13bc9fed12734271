/*
 * Opens JournalActivity for a tapped journal row, passing its uuid as the journal_uuid extra. It
 * reports subscription_non for taps in group 0 and subscription_yes for taps in any other group.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mobstat.StatService;
import com.sylatia.model.Journal;

class SubscriptionChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final SubscriptionActivity activity;

	SubscriptionChildClickListener(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Journal journal = (Journal) activity.adapter.getChild(groupPosition,
				childPosition);
		// getChild returns null for an out-of-range position, and in that case nothing happens.
		if (null != journal) {
			Intent intent = new Intent();
			intent.putExtra("journal_uuid", journal.getUuid());
			intent.setClass(activity.context, JournalActivity.class);
			activity.startActivity(intent);
			if (groupPosition == 0) {
				StatService.onEvent(activity.context, "subscription_non",
						journal.getUuid());
			} else {
				StatService.onEvent(activity.context, "subscription_yes",
						journal.getUuid());
			}
		}
		// Returning false leaves the click unconsumed, so the list's own child-click handling
		// still runs.
		return false;
	}

}
