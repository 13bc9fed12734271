/*
 * Applies loaded message lists to the activity. Code 0 replaces the whole list; code 1 appends,
 * and when the activity's page is 1 or less it also stores the unread flag as false and broadcasts
 * the clear action so the main tab refreshes its badge. Both paths then refresh the adapter, check
 * whether more can be loaded, and update the empty view.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sylatia.util.AppStore;

import java.util.List;

class MessageHandler extends Handler {
   final MessageActivity activity;

   MessageHandler(MessageActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         List refreshed = (List)message.obj;
         this.activity.messages.clear();
         this.activity.messages.addAll(refreshed);
         this.activity.refreshAdapter();
         this.activity.checkLoadMore(refreshed);
         this.activity.updateEmptyView();
         break;
      case 1:
         if(this.activity.page <= 1) {
            AppStore.putBoolean(this.activity.context, "xl_my_has_unread_msg", false);
            Intent clearIntent = new Intent();
            clearIntent.setAction("com.sylatia.CLEAR_UNREAD_MSG");
            this.activity.sendBroadcast(clearIntent);
         }

         List loaded = (List)message.obj;
         this.activity.appendMessages(loaded);
         this.activity.refreshAdapter();
         this.activity.checkLoadMore(loaded);
         this.activity.updateEmptyView();
      }

   }
}
