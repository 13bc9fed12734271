/*
 * Runs a search when the keyboard's search action or an Enter key fires in the search box. A
 * non-empty query opens SearchResultActivity, clears the box and logs search_query. An empty query
 * only returns focus to the box.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// event is null for plain IME actions, so it is checked before its key code is read.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			String query = activity.searchEdit.getText().toString();
			if (TextUtils.isEmpty(query)) {
				activity.searchEdit.requestFocus();
			} else {
				Intent intent = new Intent();
				intent.putExtra("word", query);
				intent.setClass(activity.context, SearchResultActivity.class);
				activity.startActivity(intent);
				activity.searchEdit.setText("");
				StatService.onEvent(activity.context, "search_query", query);
			}
			// Both branches consume the action, so the editor applies no default handling.
			handled = true;
		}
		return handled;
	}
}
