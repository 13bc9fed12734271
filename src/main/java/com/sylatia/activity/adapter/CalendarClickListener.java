/*
 * Opens DailyBriefActivity for one day's group when its calendar area is tapped, passing the
 * adapter's current journal uuid and the group's time as extras, then logs a home_calander event
 * labelled with the journal uuid.
 */
package com.sylatia.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.activity.DailyBriefActivity;
import com.sylatia.model.Collection;

class CalendarClickListener implements View.OnClickListener {
	private final Collection group;
	final DailyAdapter adapter;

	CalendarClickListener(DailyAdapter dailyAdapter, Collection group) {
		adapter = dailyAdapter;
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Reads adapter.journal at click time, so setJournal must have been called before any tap.
		intent.putExtra("journal_uuid", adapter.journal.getUuid());
		// The group's "yyyy-MM-dd" time is passed on as "time".
		intent.putExtra("time", this.group.getTime());
		intent.setClass(adapter.context, DailyBriefActivity.class);
		adapter.context.startActivity(intent);
		StatService.onEvent(adapter.context, "home_calander", adapter.journal.getUuid());
	}
}
