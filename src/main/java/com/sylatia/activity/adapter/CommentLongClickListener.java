/*
 * On a long press of a comment body, copies that TextView's text into the adapter's clipData and
 * shows the shared copy dialog.
 */
package com.sylatia.activity.adapter;

import android.content.ClipData;
import android.view.View;
import android.widget.TextView;

class CommentLongClickListener implements View.OnLongClickListener {
    final CommentAdapter adapter;
    
    CommentLongClickListener(CommentAdapter adapter)
    {
    	this.adapter = adapter;
    }
    
	@Override
	public boolean onLongClick(View v) {
		adapter.clipData = ClipData.newPlainText("", ((TextView) v).getText());
        adapter.copyDialog.show();
        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling still runs.
        return false;
	}
}
