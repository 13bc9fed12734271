/*
 * On click, calls DeviceUtil.loginWeChat with the activity's context; the clicked view is not
 * used.
 */
package com.sylatia.activity;

import android.view.View;

import com.sylatia.util.DeviceUtil;

class JournalRefreshListener implements View.OnClickListener {
   final JournalActivity activity;

   JournalRefreshListener(JournalActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      DeviceUtil.loginWeChat(this.activity.context);
   }
}
