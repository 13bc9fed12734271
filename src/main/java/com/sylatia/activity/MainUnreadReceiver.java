/*
 * Keeps the main tab's unread badge in step with two broadcasts: the new-message action stores the
 * unread flag as true and refreshes the badge, while the clear action only refreshes, since the
 * message screen stores false before sending it.
 */
package com.sylatia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylatia.util.AppStore;

class MainUnreadReceiver extends BroadcastReceiver {
   final MainTabActivity activity;

   MainUnreadReceiver(MainTabActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("com.sylatia.NEW_UNREAD_MSG")) {
         AppStore.putBoolean(context, "xl_my_has_unread_msg", true);
         this.activity.updateUnreadBadge();
      } else if(intent.getAction().equals("com.sylatia.CLEAR_UNREAD_MSG")) {
         this.activity.updateUnreadBadge();
      }

   }
}
