/*
 * Renders the CollectionFragment's papers list as collection rows and reads that list live through
 * owner.papers. The fragment therefore calls refreshAdapter after each change. Each row shows a
 * title, an HTML line of basics, an image, a shortened collection time and a cancel control. The
 * cancel control is wired to a new CancelClickListener on every bind.
 */
package com.sylatia.activity.fragment;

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
import com.sylatia.util.DateFormatter;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.StringUtils;

/**
 * Collection adapter.
 *
 */
public class CollectionAdapter extends BaseAdapter {

    final CollectionFragment owner;

    public CollectionAdapter(CollectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count comes straight from the fragment's shared list, so removing a paper shows up
        // only once notifyDataSetChanged runs.
        return owner.papers.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionHolder holder;

        if (convertView == null) {
            holder = new CollectionHolder(this);

            convertView = LayoutInflater.from(owner.context).inflate(R.layout.adapter_collection_paper_item,
                    parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.txt_paper_title);
            holder.basics = (TextView) convertView.findViewById(R.id.txt_paper_basics);
            holder.image = (ImageView) convertView.findViewById(R.id.txt_paper_image);
            holder.time = (TextView) convertView.findViewById(R.id.txt_coll_time);
            holder.cancelView = (TextView) convertView.findViewById(R.id.txt_cancel);
            convertView.setTag(holder);
        } else {
            holder = (CollectionHolder)convertView.getTag();
        }
        final Paper item = (Paper) getItem(position);

        holder.title.setText(item.getDisplayName());

        // The colour is read as a resource string and cut with StringUtils.lastSixChars, so it
        // fits right after "#" in the font tag below.
        String hexColor = owner.context.getResources().getString(R.color.if_color);
        hexColor = StringUtils.lastSixChars(hexColor);
        // For time T, impact factor F and periodical P this builds "T <font
        // color=\"#…\">[F]</font> P". Html.fromHtml turns it into "T [F] P" with only the
        // bracketed part coloured.
        String basics = item.getTime() + " ";
        basics += "<font color=\"#" + hexColor + "\">["+item.getImpactFactor()+"]</font>"+" ";
        basics += item.getPeriodical();

        Spanned basicsHtml = Html.fromHtml(basics);
        holder.basics.setText(basicsHtml);

        final String url = item.getSummaryImageBig();
        ImageLoaderUtil.display(url, holder.image, R.drawable.default2);

        String time = item.getCollectionTime();
        time = DateFormatter.formatShortDate(time);
        holder.time.setText(time);

        // A new listener is set on every bind because a recycled row may now show a different
        // paper. Keeping the old listener would cancel the wrong id.
        final String puuid = item.getCode();
        holder.cancelView.setOnClickListener(new CancelClickListener(this, puuid));

        return convertView;
    }

}
