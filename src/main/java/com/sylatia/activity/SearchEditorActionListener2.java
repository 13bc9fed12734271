package com.sylatia.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	SearchEditorActionListener2(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles both the IME search action and a hardware Enter key. event may be null for
		// soft-keyboard actions, so it is null-checked first.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && KeyEvent.KEYCODE_ENTER == event
						.getKeyCode())) {
			String text = activity.searchInput.getText().toString().trim();
			// Blank or whitespace-only input only refocuses the field. The action is still
			// consumed by returning true below.
			if (TextUtils.isEmpty(text)) {
				activity.searchInput.requestFocus();
			} else {
				// A query typed here always starts again from page 1.
				activity.search(text, 1);
				StatService.onEvent(activity.context, "search_result_query",
						text);
			}
			return true;
		}
		return false;
	}
}
