/*
 * Shows the items of activity.result as paper rows. It reads the activity's Pagination on every
 * call, so a refresh shows whatever the activity holds at that moment. Each row renders its title
 * and summary as HTML after highlightLabels. A details line shows the time, the impact factor in
 * the if_color colour, and the periodical.
 */
package com.sylatia.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Paper;
import com.sylatia.util.StringUtils;

public class SearchResultAdapter extends BaseAdapter {
	final SearchResultActivity activity;

	public SearchResultAdapter(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.result.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.result.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder viewHolder;
		// A row is inflated only when no recycled view is given. Otherwise the holder stored in
		// the recycled view's tag is reused.
		if (null == convertView) {
			viewHolder = new ResultViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.adapter_search_result_paper_item, parent, false);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.basicsView = (TextView) convertView
					.findViewById(R.id.txt_basics);
			viewHolder.summaryView = (TextView) convertView
					.findViewById(R.id.txt_summary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ResultViewHolder) convertView.getTag();
		}
		Paper paper = (Paper) getItem(position);
		viewHolder.titleView.setText(Html.fromHtml(activity
				.highlightLabels(paper.getLabeledTitle())));
		viewHolder.summaryView.setText(Html.fromHtml(activity
				.highlightLabels(paper.getLabeledSummary())));
		// The colour's string form is trimmed by StringUtils.lastSixChars and placed after '#' in
		// a font tag, so the trimmed result must be six hex digits.
		String hexIf = StringUtils.lastSixChars(activity.context
				.getResources().getString(R.color.if_color));
		// For example, time 2014, factor 3.2 and periodical X give "2014 <font
		// color="#...">[3.2]</font> X".
		String basics_text = paper.getTime() + " ";
		basics_text += "<font color=\"#" + hexIf + "\">["
				+ paper.getImpactFactor() + "]</font>" + " ";
		basics_text += paper.getPeriodical();
		viewHolder.basicsView.setText(Html.fromHtml(basics_text));
		return convertView;
	}

}
