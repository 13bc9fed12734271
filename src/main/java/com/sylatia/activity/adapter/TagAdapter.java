/*
 * Draws each Tag as one text cell showing Tag.getValue(). The constructor and updateItems both
 * route the list through assignItems, so items is never null and getCount returns 0 when there is
 * no data. Recycled cells keep a TagHolder in the view's tag.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
    private List items;
    protected Context context;

    public TagAdapter(Context context, List items) {
        this.context = context;
        assignItems(items);
    }

    /**
     * A null or empty argument is swapped for a new ArrayList, so a caller's empty list is not
     * kept. A non-empty list is stored as it is and read live by getCount, getItem and getView.
     */
    private void assignItems(List items) {
        if (items == null || items.size() == 0) {
            this.items = new ArrayList();
            return;
        }
        this.items = items;
    }

    /**
     * Replaces the list, then notifyDataSetChanged makes the attached view query getCount and
     * getView again.
     */
    public void updateItems(List items) {
        assignItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        // A null convertView means there is no recycled cell, so the layout is inflated once and
        // its TextView is cached in a new holder. Otherwise the holder stored by setTag is reused.
        if (convertView == null) {
            holder = new TagHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tag_item, parent,
                    false);
            holder.title = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        final Tag item = (Tag) items.get(position);
        holder.title.setText(item.getValue());

        return convertView;
    }

}
