/*
 * Copies the clip data held by the activity to the system clipboard, shows a short toast, and logs
 * a stat event tagged with the paper's code.
 */
package com.sylatia.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.util.DeviceUtil;

class PaperCopyListener implements View.OnClickListener {
   final PaperActivity activity;

   PaperCopyListener(PaperActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      ClipboardManager clipboard = (ClipboardManager)this.activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
      // The activity's clipData must already be set before this click; the listener does not build
      // it.
      clipboard.setPrimaryClip(this.activity.clipData);
      DeviceUtil.showToast(this.activity.context, "已复制");
      StatService.onEvent(this.activity.context, "paper_copy", this.activity.paper.getCode());
   }
}
