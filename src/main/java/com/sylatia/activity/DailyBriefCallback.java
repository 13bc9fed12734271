package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

class DailyBriefCallback extends NetworkResultCallback {
   final DailyBriefActivity activity;

   DailyBriefCallback(DailyBriefActivity activity, NetworkTask task) {
      super(task);
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      this.handleBriefs((List)result);
   }

   /**
    * A null list, which is also how a failed fetch arrives, leaves the briefs already on screen
    * unchanged.
    */
   public void handleBriefs(List briefs) {
      if(briefs != null) {
         DailyBriefActivity.deliverBriefs(this.activity, briefs);
      }

   }
}
