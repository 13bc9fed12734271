/*
 * Toggles the favorite state of the activity's current paper for the given user; doInBackground
 * delegates to toggleFavorite, which reads the paper code from the activity only when it runs.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkTask;
import com.sylatia.api.ApiService;

class PaperFavoriteTask extends NetworkTask {
   final PaperActivity activity;
   private final String token;
   private final String userId;

   PaperFavoriteTask(PaperActivity activity, String token, String userId) {
      this.activity = activity;
      this.token = token;
      this.userId = userId;
   }

   protected Boolean toggleFavorite(Void... params) {
      Boolean favorited = null;

      // Any exception, including one from a null paper on the activity, is swallowed and yields a
      // null result.
      try {
         favorited = ApiService.toggleCollection(this.token, this.userId, this.activity.paper.getCode());
      } catch (Exception e) {
      }

      return favorited;
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.toggleFavorite((Void[])params);
   }
}
