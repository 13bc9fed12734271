/*
 * Shows tags as person rows with a name, a description and a circular avatar. The list, getCount,
 * getItem and updateItems come from TagAdapter, while the row layout and its TagPersonHolder are
 * defined here. A recycled view is expected to carry the TagPersonHolder set by this getView.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Tag;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.CircularImage;

import java.util.List;

public class TagPersonAdapter extends TagAdapter {

    public TagPersonAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagPersonHolder holder;

        // Inflation and the three lookups run only for a new row. A recycled row reuses the views
        // cached in its holder.
        if (convertView == null) {
            holder = new TagPersonHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tag_person_item,
                    parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.txt_name);
            holder.description = (TextView) convertView.findViewById(R.id.txt_description);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.img_avatar);
            convertView.setTag(holder);
        } else {
            holder = (TagPersonHolder) convertView.getTag();
        }
        // The item is read through getItem because the parent's items field is private. It is the
        // same list that updateItems replaces.
        final Tag item = (Tag) getItem(position);
        // Tags with an id show display name, description and an avatar from getImageUrl(). Those
        // without show only getValue(). Both branches set all three views because rows are recycled.
        if (!item.hasNoId()) {
            holder.title.setText(item.getDisplayName());
            holder.description.setText(item.getDescription());
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoaderUtil.display(item.getImageUrl(), holder.avatar, R.drawable.default3);
        } else {
            holder.title.setText(item.getValue());
            holder.description.setText("");
            holder.avatar.setVisibility(View.GONE);
        }

        return convertView;
    }

}
