/*
 * Fetches one paper by token, paper uuid and user id; doInBackground casts its arguments and
 * delegates to fetchPaper.
 */
package com.sylatia.activity;

import android.text.TextUtils;

import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.api.ApiService;

class PaperDetailTask extends NetworkTask {
   final PaperActivity activity;
   private final String userId;
   private final String token;
   private final String paperUuid;

   PaperDetailTask(PaperActivity activity, String userId, String token, String paperUuid) {
      this.activity = activity;
      this.userId = userId;
      this.token = token;
      this.paperUuid = paperUuid;
   }

   /**
    * An empty user id is sent as "", so a null user id never reaches the API.
    */
   protected Paper fetchPaper(Void... params) {
      Paper paper = null;

      // Any exception from the API call is swallowed and gives a null result, which the detail
      // callback treats as nothing to show.
      try {
         if(TextUtils.isEmpty(this.userId)) {
            paper = ApiService.getPaper(this.token, this.paperUuid, "");
         } else {
            paper = ApiService.getPaper(this.token, this.paperUuid, this.userId);
         }
      } catch (Exception e) {
      }

      return paper;
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.fetchPaper((Void[])params);
   }
}
