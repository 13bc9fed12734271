/*
 * Lists the paper's download links, one row per link, each showing the link's label. Count and
 * items are read from activity.paper.getLinks() on every call, so the list always matches that
 * collection.
 */
package com.sylatia.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.PaperLink;

public class PaperDownloadLinkAdapter extends BaseAdapter {

	final PaperDownloadActivity activity;

	public PaperDownloadLinkAdapter(PaperDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.paper.getLinks().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.paper.getLinks().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and row are inflated on every call; convertView is replaced rather than
		// reused, which the ViewHolder lint suppression covers.
		DownloadLinkViewHolder holder = new DownloadLinkViewHolder(this);
		convertView = LayoutInflater.from(activity.context).inflate(R.layout.adapter_paper_download_link_item,
				parent, false);
		holder.nameView = (TextView) convertView.findViewById(R.id.txt_link_name);
		convertView.setTag(holder);

		PaperLink link = (PaperLink) getItem(position);
		holder.nameView.setText(link.label);

		return convertView;
	}
}
