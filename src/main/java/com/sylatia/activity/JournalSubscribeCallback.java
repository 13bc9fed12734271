/*
 * Receives the journal list returned after a subscribe or unsubscribe request, stores it through
 * AppStore and shows a toast. The subscribed flag holds the state before the request: true picks
 * the cancel-subscription toast, false the subscribe toast.
 */
package com.sylatia.activity;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;

import java.util.List;

class JournalSubscribeCallback extends NetworkResultCallback {
   final JournalActivity activity;
   private final boolean subscribed;

   JournalSubscribeCallback(JournalActivity activity, NetworkTask task, boolean subscribed) {
      super(task);
      this.activity = activity;
      this.subscribed = subscribed;
   }

   public void handleSubscribe(List journals) {
      // A null list saves nothing and shows no toast.
      if(journals != null) {
         AppStore.saveJournals(this.activity.context, journals);
         if(this.subscribed) {
            DeviceUtil.showToast(this.activity.context, "取消订阅成功！");
         } else {
            DeviceUtil.showToast(this.activity.context, "订阅成功！");
         }
      }

   }

   @Override
   public void onResult(Object result) {
      this.handleSubscribe((List)result);
   }
}
