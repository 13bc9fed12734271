package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.ArrayList;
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
    * A null list, which is how a failed fetch arrives, clears the briefs already on screen, since
    * the title already names the new month, and shows the network error.
    */
   public void handleBriefs(List briefs) {
      if(briefs != null) {
         this.activity.showBriefs(briefs);
      } else {
         this.activity.showBriefs(new ArrayList());
         showNetworkError();
      }

   }
}
