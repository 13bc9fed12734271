/*
 * Loads the daily briefs of the activity's journal for the token and date range it was built with;
 * doInBackground hands off to fetchBriefs, which reads the journal id from the activity only when
 * the fetch runs.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

import java.util.List;

class DailyBriefLoadTask extends NetworkTask {
   final DailyBriefActivity activity;
   private final String token;
   private final String startDate;
   private final String endDate;

   DailyBriefLoadTask(DailyBriefActivity activity, String token, String startDate, String endDate) {
      this.activity = activity;
      this.token = token;
      this.startDate = startDate;
      this.endDate = endDate;
   }

   protected List fetchBriefs(Void... params) {
      List briefs = null;

      // Any exception is swallowed and null is returned, which is how the result handler sees a
      // failed fetch.
      try {
         briefs = ApiService.getDailyBriefs(this.token, this.activity.journalUuid, this.startDate, this.endDate);
      } catch (Exception e) {
      }

      return briefs;
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.fetchBriefs((Void[])params);
   }
}
