package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class PaperFavoriteTask extends NetworkTask {
   final PaperActivity activity;
   private final String paperId;
   private final String token;

   PaperFavoriteTask(PaperActivity activity, String paperId, String token) {
      this.activity = activity;
      this.paperId = paperId;
      this.token = token;
   }

   /**
    * Null means the check failed, which is distinct from false. activity.paper must already be
    * set, since its code is read while the task runs.
    */
   protected Boolean fetchFavoriteState(Void... params) {
      Boolean collected = null;

      try {
         collected = ApiService.isPaperCollected(this.paperId, this.token, this.activity.paper.getCode());
      } catch (Exception e) {
      }

      return collected;
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.fetchFavoriteState((Void[])params);
   }
}
