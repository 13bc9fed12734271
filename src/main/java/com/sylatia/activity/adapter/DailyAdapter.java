/*
 * Backs an expandable list of daily Collection groups. Each group header shows a large image, the
 * share title, a special marker and a month/day calendar badge. Each child row shows a paper, a
 * tag or a share layout, depending on its CollectionItem type. A child item holds only an id or
 * code in getValue, which findPaper and findTag resolve against that group's own papers and tags.
 * setGroups supplies the data, and setJournal must run before any calendar badge is tapped,
 * because CalendarClickListener reads journal.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Journal;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * Starts empty so the list shows no groups until setGroups is called.
	 */
	private List groups = new ArrayList();

	/**
	 * Read directly by CalendarClickListener when a calendar badge is tapped.
	 */
	Journal journal;

	public DailyAdapter(Context context) {
		this.context = context;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((Collection) groups.get(groupPosition)).getItems().get(childPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return ((Collection) groups.get(groupPosition)).getItems().size();
	}

	/**
	 * Group and child ids are simply their positions.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			HeaderViewHolder holder = new HeaderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_daily_header, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.img_header);
			// Uses the parent's declared layout width; MATCH_PARENT and WRAP_CONTENT are negative,
			// so they, like 0, set no cap. A 720 px parent caps the image height at 360 px. This
			// runs only when a header is inflated.
			int width = parent.getLayoutParams().width;
			if (width > 0) {
				holder.image.setMaxHeight(width / 2);
			}
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.specialView = (TextView) convertView
					.findViewById(R.id.txt_special);
			holder.monthView = (TextView) convertView
					.findViewById(R.id.txt_month);
			holder.dayView = (TextView) convertView.findViewById(R.id.txt_day);
			holder.calendarLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlay_calander);
			convertView.setTag(holder);
		}

		HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();

		final Collection group = (Collection) getGroup(groupPosition);

		// INVISIBLE rather than GONE keeps the marker's space, so special and plain headers share
		// one layout.
		if (!group.isSpecial()) {
			holder.specialView.setVisibility(View.INVISIBLE);
		} else {
			holder.specialView.setVisibility(View.VISIBLE);
		}

		String headerImgUrl = group.getImage();

		// With no image, the header falls back to the first child's paper URL. This reads child
		// 0, so the group needs at least one item. If that item is not a paper, the URL stays
		// empty.
		if (TextUtils.isEmpty(headerImgUrl)) {
			CollectionItem item = (CollectionItem) getChild(groupPosition, 0);
			if (item.getType() == ItemType.PAPER) {
				Paper paper = this.findPaper(groupPosition, item.getValue());
				headerImgUrl = paper.getSummaryImageBig();
			}
		}
		
		ImageLoaderUtil.display(headerImgUrl, holder.image,
				R.drawable.default1);

		// Month and day are parsed from the "yyyy-MM-dd" time.
		holder.titleView.setText(group.getShareTitle());
		// MMM gives the short month name and dd the two-digit day of the month.
		holder.monthView.setText(DateFormatter.convertDate("MMM",
				"yyyy-MM-dd", group.getTime()));
		holder.dayView.setText(DateFormatter.convertDate("dd", "yyyy-MM-dd",
				group.getTime()));

		// A new listener on each bind, so a recycled header opens the group it now shows.
		holder.calendarLayout.setOnClickListener(new CalendarClickListener(
				this, group));

		// A fixed 20 px top padding, set again on every bind.
		convertView.setPadding(0, 20, 0, 0);

		return convertView;
	}

	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final DailyItemViewHolder holder = new DailyItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_daily_item_paper, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.basicsView = (TextView) convertView
					.findViewById(R.id.txt_basics);
			holder.summaryImage = (ImageView) convertView
					.findViewById(R.id.img_summary);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.llay_item);
			holder.shareLayout = (LinearLayout) convertView
					.findViewById(R.id.llay_share);
			convertView.setTag(holder);
		}
		DailyItemViewHolder holder = (DailyItemViewHolder) convertView.getTag();
		CollectionItem item = (CollectionItem) getChild(groupPosition, childPosition);
		// PAPER and TAG items show the item layout; any other type hides it and shows the share
		// layout instead.
		if (item.getType() == ItemType.PAPER) {
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.shareLayout.setVisibility(View.GONE);
			// Looks up the id among this group's papers; if nothing matches, the result is null.
			Paper paper = this.findPaper(groupPosition, item.getValue());
			holder.titleView.setText(paper.getDisplayName());
			String basics = paper.getTime() + " ";
			// The color resource is read as text and cut by lastSixChars to the part written after
			// '#' in the font tag.
			String hexColor = StringUtils.lastSixChars(context.getResources().getString(R.color.if_color));
			// With time T, factor F and periodical P, the HTML is T <font color="#...">[F]</font>
			// P, so Html.fromHtml colors only the bracketed factor.
			basics += "<font color=\"#" + hexColor + "\">[" + paper.getImpactFactor() + "]</font> ";
			Spanned sp = Html.fromHtml(basics + paper.getPeriodical());
			holder.basicsView.setText(sp);
			holder.basicsView.setVisibility(View.VISIBLE);
			// An empty image URL hides the image with GONE instead of loading default2.
			if (!TextUtils.isEmpty(paper.getSummaryImageBig())) {
				holder.summaryImage.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(paper.getSummaryImageBig(),
						holder.summaryImage, R.drawable.default2);
			} else {
				holder.summaryImage.setVisibility(View.GONE);
			}
		} else if (item.getType() == ItemType.TAG) {
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.shareLayout.setVisibility(View.GONE);
			// Looks up the value among this group's tags; the title is the tag type, a full-width
			// colon, then the tag value.
			Tag tag = this.findTag(groupPosition, item.getValue());
			holder.titleView.setText(tag.getType() + "："
					+ tag.getValue());
			// INVISIBLE keeps the basics line's space, so a tag row keeps the height of a paper
			// row.
			holder.basicsView.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(tag.getImageUrl())) {
				holder.summaryImage.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(tag.getImageUrl(),
						holder.summaryImage, R.drawable.default2);
			} else {
				holder.summaryImage.setVisibility(View.GONE);
			}
		} else {
			holder.itemLayout.setVisibility(View.GONE);
			holder.shareLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Only replaces the reference; no change notification is sent here.
	 */
	public void setGroups(List groups) {
		this.groups = groups;
	}

	public void setJournal(Journal journal) {
		this.journal = journal;
	}

	/**
	 * Scans the group's papers in order and returns the first one whose matchesIdOrCode accepts
	 * id, or null when none does or the list is empty.
	 */
	public Paper findPaper(int groupPosition, String id) {
		Collection group = (Collection) groups.get(groupPosition);
		Paper ret = null;
		for (Object obj : group.getPapers()) {
			Paper paper = (Paper) obj;
			if (paper.matchesIdOrCode(id)) {
				ret = paper;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the first tag in the group whose matchesId accepts value, or null if none matches.
	 */
	public Tag findTag(int groupPosition, String value) {
		Collection group = (Collection) groups.get(groupPosition);
		Tag ret = null;
		for (Object obj : group.getTags()) {
			Tag tag = (Tag) obj;
			if (tag.matchesId(value)) {
				ret = tag;
				break;
			}
		}
		return ret;
	}

}
