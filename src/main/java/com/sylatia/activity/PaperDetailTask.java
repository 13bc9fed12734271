package com.sylatia.activity;

import android.text.TextUtils;

import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.api.ApiService;

class PaperDetailTask extends NetworkTask {
   final PaperActivity activity;
   private final String keyword;
   private final String paperId;
   private final String token;

   PaperDetailTask(PaperActivity activity, String keyword, String paperId, String token) {
      this.activity = activity;
      this.keyword = keyword;
      this.paperId = paperId;
      this.token = token;
   }

   /**
    * An empty keyword is sent as "", so a null keyword never reaches the API.
    */
   protected Paper fetchPaper(Void... params) {
      Paper paper = null;

      try {
         if(TextUtils.isEmpty(this.keyword)) {
            paper = ApiService.getPaper(this.paperId, this.token, "");
         } else {
            paper = ApiService.getPaper(this.paperId, this.token, this.keyword);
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
