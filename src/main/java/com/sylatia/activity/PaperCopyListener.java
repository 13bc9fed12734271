package com.sylatia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.util.DeviceUtil;

class PaperCopyListener implements View.OnClickListener {
   final PaperActivity activity;

   PaperCopyListener(PaperActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // "clipboard" is Context.CLIPBOARD_SERVICE.
      ClipboardManager clipboard = (ClipboardManager)this.activity.context.getSystemService("clipboard");
      // The clip is the one prepared on the activity, not built from the view that was tapped.
      ClipData clipData = this.activity.clipData;

      clipboard.setPrimaryClip(clipData);
      DeviceUtil.showToast(this.activity.context, "已复制");
      String code = this.activity.paper.getCode();
      // The copy event is tagged with the paper's code.
      StatService.onEvent(this.activity.context, "paper_copy", code);
   }
}
