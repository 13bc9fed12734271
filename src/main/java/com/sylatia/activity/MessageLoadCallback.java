/*
 * Passes message lists from a network task to the activity's handler, dismissing the loading
 * dialog first in both paths. onDataReady sends code 0, which the handler uses to replace the
 * list, and onResult sends code 1, which appends; the Object overrides only cast the result and
 * delegate to these typed methods.
 */
package com.sylatia.activity;

import android.app.Dialog;
import android.os.Message;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

import java.util.List;

class MessageLoadCallback extends NetworkResultCallback {
   final MessageActivity activity;
   private final Dialog dialog;

   MessageLoadCallback(MessageActivity activity, NetworkTask task, Dialog dialog) {
      super(task);
      this.activity = activity;
      this.dialog = dialog;
   }

   public void onDataReady(List messages) {
      this.dialog.dismiss();
      Message message = this.activity.handler.obtainMessage(0, messages);
      this.activity.handler.sendMessage(message);
   }

   @Override
   public void onDataReady(Object result) {
      this.onDataReady((List)result);
   }

   public void onResult(List messages) {
      this.dialog.dismiss();
      Message message = this.activity.handler.obtainMessage(1, messages);
      this.activity.handler.sendMessage(message);
   }

   @Override
   public void onResult(Object result) {
      this.onResult((List)result);
   }
}
