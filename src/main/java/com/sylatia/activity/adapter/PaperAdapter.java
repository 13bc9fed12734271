/*
 * Lists Paper objects, each with its title, a basics line of time, colored impact factor and
 * periodical, then the summary text and summary image. setPapers turns a null or empty list into a
 * new empty list, so getCount and getItem never work on null. updatePapers is the public way to
 * swap data and sends no change notification itself. Rows reuse a PaperViewHolder kept in each
 * view's tag.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Paper;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperAdapter extends BaseAdapter {
	protected Context context;
	private List papers;

	public PaperAdapter(Context context, List papers) {
		this.context = context;
		setPapers(papers);
	}

	/**
	 * Null and size 0 both map to a fresh list; a non-empty list is kept by reference, so later
	 * changes made by the caller show up here.
	 */
	private void setPapers(List papers) {
		if (papers != null && papers.size() != 0) {
			this.papers = papers;
		} else {
			this.papers = new ArrayList();
		}
	}

	public void updatePapers(List papers) {
		setPapers(papers);
	}

	public int getCount() {
		return papers.size();
	}

	public Object getItem(int position) {
		return papers.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			PaperViewHolder holder = new PaperViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_paper_item, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.basicsView = (TextView) convertView
					.findViewById(R.id.txt_basics);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.txt_summary);
			holder.summaryImage = (ImageView) convertView
					.findViewById(R.id.img_summary);
			convertView.setTag(holder);
		}

		PaperViewHolder holder = (PaperViewHolder) convertView.getTag();

		Paper paper = (Paper) getItem(position);
		String title = paper.getDisplayName();
		holder.titleView.setText(title);

		// The color resource is read as text and cut by lastSixChars to the part written after '#'
		// in the font tag.
		String hexColor = StringUtils.lastSixChars(context
				.getResources().getString(R.color.if_color));

		String basics = paper.getTime() + " ";
		// With time T, factor F and periodical P, the HTML is T <font color="#...">[F]</font> P,
		// so only the bracketed factor is colored.
		basics += "<font color=\"#" + hexColor + "\">["
				+ paper.getImpactFactor() + "]</font> ";
		Spanned sp = Html.fromHtml(basics + paper.getPeriodical());
		holder.basicsView.setText(sp);
		holder.summaryView.setText(paper.getSummary());
		
		// Unlike the daily child rows, the image view is never hidden; any URL, even an empty one,
		// is handed to ImageLoaderUtil with default2.
		ImageLoaderUtil.display(paper.getSummaryImageBig(), holder.summaryImage,
				R.drawable.default2);

		return convertView;
	}

}
