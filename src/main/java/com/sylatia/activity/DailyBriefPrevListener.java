package com.sylatia.activity;

import android.view.View;

import java.util.Calendar;

import com.baidu.mobstat.StatService;

class DailyBriefPrevListener implements View.OnClickListener {
   final DailyBriefActivity activity;

   DailyBriefPrevListener(DailyBriefActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // Moves back one month. The title is updated before the reload starts.
      this.activity.calendar.add(Calendar.MONTH, -1);
      this.activity.updateTitle();
      this.activity.loadBriefs();
      StatService.onEvent(this.activity.context, "daily_brief_prev", this.activity.journalUuid);
   }
}
