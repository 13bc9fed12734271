/*
 * Receives a fetched paper, stores it on the activity and asks the activity to refresh its views.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;

class PaperDetailCallback extends NetworkResultCallback {
   final PaperActivity activity;

   PaperDetailCallback(PaperActivity activity, NetworkTask task) {
      super(task);
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      this.showPaper((Paper)result);
   }

   public void showPaper(Paper paper) {
      // A null paper, which the detail task returns on any exception, leaves the current paper and
      // views unchanged.
      if(paper != null) {
         this.activity.paper = paper;
         this.activity.refreshViews();
      }

   }
}
