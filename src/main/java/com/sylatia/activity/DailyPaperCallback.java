/*
 * Forwards network results for a collection to the activity's handler: onDataReady posts message
 * code 3 and onResult posts code 2, each carrying the collection as its object. The Object
 * overrides only cast the result and delegate to the typed overloads, so a result that is not a
 * Collection fails at the cast.
 */
package com.sylatia.activity;

import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;

class DailyPaperCallback extends NetworkResultCallback {
   final DailyActivity activity;

   DailyPaperCallback(DailyActivity activity, NetworkTask task) {
      super(task);
      this.activity = activity;
   }

   public void onDataReady(Collection collection) {
      Message message = this.activity.handler.obtainMessage(3, collection);
      this.activity.handler.sendMessage(message);
   }

   @Override
   public void onDataReady(Object result) {
      this.onDataReady((Collection)result);
   }

   public void onResult(Collection collection) {
      Message message = this.activity.handler.obtainMessage(2, collection);
      this.activity.handler.sendMessage(message);
   }

   @Override
   public void onResult(Object result) {
      this.onResult((Collection)result);
   }
}
