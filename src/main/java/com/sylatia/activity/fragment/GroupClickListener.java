/*
 * Consumes every group click so that the home list's groups cannot be collapsed by tapping.
 */
package com.sylatia.activity.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HomeFragment home;

    GroupClickListener(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int pos, long id) {
        // True marks the click as handled, so the default expand and collapse is skipped.
        // refreshList keeps every group expanded.
        return true;
    }
}
