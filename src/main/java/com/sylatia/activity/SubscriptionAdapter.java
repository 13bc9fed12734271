/*
 * Backs the subscription screen's expandable list with two groups read live from the activity.
 * Group 0 lists unsubscribedJournals, each row with a subscribe button wired to
 * SubscribeClickListener. Group 1 lists subscribedJournals without a button. The header of group 0
 * is hidden, and group 1's header shows a gap line only when group 0 has journals. Rows reuse
 * ChildViewHolder and GroupViewHolder through the view tag.
 */
package com.sylatia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Journal;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.RoundedCornersImage;

class SubscriptionAdapter extends BaseExpandableListAdapter {
	final SubscriptionActivity activity;

	SubscriptionAdapter(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		if (groupPosition == 0) {
			// The size check makes an out-of-range child index return null instead of reading past
			// the list. getChildView and SubscriptionChildClickListener both skip a null.
			if (activity.unsubscribedJournals.size() > childPosition) {
				object = activity.unsubscribedJournals.get(childPosition);
			}
		} else if (groupPosition == 1) {
			if (activity.subscribedJournals.size() > childPosition) {
				object = activity.subscribedJournals.get(childPosition);
			}
		}
		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ChildViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.adapter_subscription_item, parent, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.txt_journal_name);
			viewHolder.descriptionView = (TextView) convertView
					.findViewById(R.id.txt_journal_editor);
			viewHolder.logoView = (RoundedCornersImage) convertView
					.findViewById(R.id.img_journal_logo);
			viewHolder.subscribeView = (TextView) convertView
					.findViewById(R.id.txt_subscribe);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		Journal journal = (Journal) getChild(groupPosition, childPosition);
		if (null != journal) {
			String uuid = journal.getUuid();
			viewHolder.nameView.setText(journal.getName());
			viewHolder.descriptionView.setText(journal.getDescription());
			ImageLoaderUtil.display(journal.getImage(), viewHolder.logoView,
					R.drawable.default3);
			// Visibility and the listener are set on every bind because rows are recycled across
			// groups. Otherwise a group 0 row reused in group 1 would keep its subscribe button.
			// The listener captures the uuid of the journal now shown.
			if (groupPosition == 0) {
				viewHolder.subscribeView.setVisibility(View.VISIBLE);
				viewHolder.subscribeView
						.setOnClickListener(new SubscribeClickListener(this,
								uuid));
			} else {
				viewHolder.subscribeView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		if (groupPosition == 0) {
			result = activity.unsubscribedJournals.size();
		} else if (groupPosition == 1) {
			result = activity.subscribedJournals.size();
		}
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// There are always two groups, even when both are empty. getGroup returns null because
		// headers carry no data.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new GroupViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.adapter_subscription_header, parent, false);
			viewHolder.headLayout = (LinearLayout) convertView
					.findViewById(R.id.llay_head);
			viewHolder.gapView = convertView.findViewById(R.id.v_gap);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// 分隔线
		viewHolder.gapView.setVisibility(View.GONE);
		// Since the gap was just reset to GONE, it shows only for group 1 when group 0 is
		// non-empty. For example, 0 unsubscribed and 3 subscribed journals give a header with no
		// gap line.
		if (groupPosition == 0) {
			viewHolder.headLayout.setVisibility(View.GONE);
		} else {
			viewHolder.headLayout.setVisibility(View.VISIBLE);
			if (getChildrenCount(0) > 0) {
				viewHolder.gapView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
