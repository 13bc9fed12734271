/*
 * Provides the same pull-to-refresh and load-more frame, built around an ExpandableListView passed
 * to the package-private constructor, with getListView returning that type. The head and foot are
 * added to this list as its header and footer.
 */
package com.sylatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ScrollRefreshAndMoreListView around an ExpandableListView.
 */
public class ScrollRefreshAndMoreExpandableListView extends ScrollRefreshAndMoreListView {

	public ScrollRefreshAndMoreExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ExpandableListView(context));
	}

	@Override
	public ExpandableListView getListView() {
		return (ExpandableListView) super.getListView();
	}
}
