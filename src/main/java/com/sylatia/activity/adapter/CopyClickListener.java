/*
 * Handles the copy dialog's single button: it puts the adapter's clipData on the system clipboard,
 * shows a toast and logs paper_comment_copy with the paper id.
 */
package com.sylatia.activity.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.util.DeviceUtil;

class CopyClickListener implements View.OnClickListener {
    CopyClickListener(CommentAdapter adapter)
    {
    	this.adapter = adapter;
    }
	
	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager)adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // clipData is set by CommentLongClickListener just before the dialog is shown.
        clipboard.setPrimaryClip(adapter.clipData);
        DeviceUtil.showToast(adapter.context, "已复制");
        StatService.onEvent(adapter.context, "paper_comment_copy", adapter.paperId);
	}
	
	final CommentAdapter adapter;
}
