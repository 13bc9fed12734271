/*
 * Feeds a list with Collection entries, showing each entry's share title, share description and a
 * month-day date. setItems only replaces the list reference and sends no change notification.
 * getView inflates a row only when no recycled view is given, caches its three TextViews in a
 * BriefViewHolder stored as the view tag, and rebinds the texts on every call.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Collection;
import com.sylatia.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class BriefAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so getCount returns 0 before any setItems call.
	 */
	private List items = new ArrayList();

	public BriefAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and wired; a recycled convertView already carries its
		// holder in its tag.
		if (convertView == null) {
			BriefViewHolder holder = new BriefViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_daily_brief_item, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_share_title);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.txt_share_description);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.txt_pub_time);
			convertView.setTag(holder);
		}

		BriefViewHolder holder = (BriefViewHolder) convertView.getTag();
		// Every element of items must be a Collection, or this cast fails.
		Collection item = (Collection) getItem(position);
		holder.titleView.setText(item.getShareTitle());
		holder.descriptionView.setText(item.getShareDescription());
		// Turns the item's yyyy-MM-dd time into MM-dd form for the row.
		holder.timeView.setText(DateFormatter.convertDate("MM-dd",
				"yyyy-MM-dd", item.getTime()));

		return convertView;
	}

}
