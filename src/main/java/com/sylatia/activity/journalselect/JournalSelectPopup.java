/*
 * Shows a list of journals in a popup window below an anchor view and reports the one the user
 * taps. The constructor inflates the layout, binds an adapter that reads this class's journals
 * list, and sizes the window. show places the window, and a tap calls the listener and then
 * dismisses. setListener must be called before any tap, because onItemClick calls the listener
 * without a check.
 */
package com.sylatia.activity.journalselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylatia.R;
import com.sylatia.model.Journal;

import java.util.ArrayList;
import java.util.List;

public class JournalSelectPopup implements AdapterView.OnItemClickListener {

	private PopupWindow popupWindow;
	Context context;
	private View anchorView;
	private View popupView;
	private ListView listView;
	private JournalSelectAdapter adapter;
	/**
	 * Shared with the adapter, which reads its size and items; the constructor replaces this
	 * default with the caller's list.
	 */
	List journals = new ArrayList();
	
	private JournalSelectListener listener;
	
	@SuppressLint("InflateParams")
	public JournalSelectPopup(Context context, View anchorView, List journals) {
		this.context = context;
		this.anchorView = anchorView;
		this.journals = journals;
		
		popupView = LayoutInflater.from(context).inflate(
				R.layout.popup_journal_select, null);
		
		adapter = new JournalSelectAdapter(this);
		initListView();
		initPopupWindow();
	}

	private void initListView() {
		listView = (ListView) popupView.findViewById(R.id.list_journals);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initPopupWindow() {
		// Up to five journals wrap to their content height; more get a fixed height of 525 pixels
		// and the list scrolls. The width is 100 less than the anchor's, so a 720-wide anchor
		// gives 620.
		if(journals.size() <= 5)
			popupWindow = new PopupWindow(popupView, anchorView.getWidth()-100, LayoutParams.WRAP_CONTENT);
		else
			popupWindow = new PopupWindow(popupView, anchorView.getWidth()-100, 480+45);
			
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg9_box2));
	}

	public void show() {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Shifting x by 50, half the width reduction, leaves a 50-pixel margin on each side of the
		// anchor; y is the anchor's bottom edge.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + 50, location[1] + anchorView.getHeight());
		
		// These are set after showing, so update() is needed to apply them to the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.update();
	}

	public void setListener(JournalSelectListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		listener.onJournalSelected((Journal)journals.get(position));
		dismiss();
	}

}
