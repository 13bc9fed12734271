/*
 * Feeds the search screen's expandable list with two word groups. It reads activity.historyWords
 * and activity.hotWords on every call, so when those lists change, refreshing the list view is
 * enough. A group header hides itself when its group has no words. Only the history header shows a
 * clear icon, and its click goes to ClearHistoryClickListener. Child ids are all 0, while group
 * ids equal the position.
 */
package com.sylatia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;

/**
 * Two fixed groups backed by the activity's lists. Group 0 reads historyWords and group 1 reads
 * hotWords; any other position has no children.
 */
public class SearchWordAdapter extends BaseExpandableListAdapter {
	final SearchActivity activity;
	public SearchWordAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Any group other than 0 or 1 yields null.
		Object object = null;
		if (groupPosition == 0) {
			object = activity.historyWords.get(childPosition);
		} else if (groupPosition == 1) {
			object = activity.hotWords.get(childPosition);
		}
		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows use SearchHeaderViewHolder and only set its titleView. The cast in the else
		// branch must match the type stored here.
		SearchHeaderViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new SearchHeaderViewHolder(activity);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.adapter_search_word_item, parent, false);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.txt_word);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchHeaderViewHolder) convertView.getTag();
		}
		String word = (String) this.getChild(groupPosition, childPosition);
		viewHolder.titleView.setText(word);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// These counts drive both the child rows and the header visibility in getGroupView. Other
		// group positions count 0.
		int result = 0;
		if (groupPosition == 0) {
			result = activity.historyWords.size();
		} else if (groupPosition == 1) {
			result = activity.hotWords.size();
		}
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at two. getChildrenCount, getChild and getGroupView give content only
		// to positions 0 and 1.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SearchItemViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new SearchItemViewHolder(activity);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.adapter_search_word_group, parent, false);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.llay_top);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_clear);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.txt_group_name);
			viewHolder.divider = convertView.findViewById(R.id.v_gap);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchItemViewHolder) convertView.getTag();
		}
		// The title and icon are set in every branch because a recycled header may come from the
		// other group. Without this reset, the hot-words header could keep the clear icon.
		if (groupPosition == 0) {
			viewHolder.titleView.setText("搜索记录");
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView
					.setOnClickListener(new ClearHistoryClickListener(this));
		} else if (groupPosition == 1) {
			viewHolder.titleView.setText("热门搜索");
			viewHolder.iconView.setVisibility(View.GONE);
		} else {
			viewHolder.titleView.setText("");
			viewHolder.iconView.setVisibility(View.GONE);
		}
		// An empty group hides the whole header, its container and its divider. The else branch
		// restores all three because the view may be a reused hidden header.
		if (this.getChildrenCount(groupPosition) == 0) {
			convertView.setVisibility(View.GONE);
			viewHolder.container.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			viewHolder.container.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
