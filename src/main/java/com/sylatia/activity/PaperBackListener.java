/*
 * On click, calls DeviceUtil.loginWeChat with the activity's context, ignoring the clicked view.
 */
package com.sylatia.activity;

import android.view.View;

import com.sylatia.util.DeviceUtil;

class PaperBackListener implements View.OnClickListener {
   final PaperActivity activity;

   PaperBackListener(PaperActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      DeviceUtil.loginWeChat(this.activity.context);
   }
}
