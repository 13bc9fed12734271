package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

import java.util.List;

class DailyBriefLoadTask extends NetworkTask {
   final DailyBriefActivity activity;
   private final String channel;
   private final String date;
   private final String token;

   DailyBriefLoadTask(DailyBriefActivity activity, String channel, String date, String token) {
      this.activity = activity;
      this.channel = channel;
      this.date = date;
      this.token = token;
   }

   /**
    * Any exception becomes null. journalUuid is read from the activity when the task runs, not
    * when it is built.
    */
   protected List fetchBriefs(Void... params) {
      List briefs = null;

      try {
         briefs = ApiService.getDailyBriefs(this.channel, this.activity.journalUuid, this.date, this.token);
      } catch (Exception e) {
      }

      return briefs;
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.fetchBriefs((Void[])params);
   }
}
