/*
 * Keeps CommentAdapter's data, dialogs and fields but replaces getView with a minimal row that
 * shows only an avatar and a name passed through StringUtils.maskSensitive. No praise, delete,
 * reply, time or link binding happens here, so only nameView and avatarView are filled.
 */
package com.sylatia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Category;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.StringUtils;
import com.sylatia.view.CircularImage;

import java.util.List;

public class HelpCommentAdapter extends CommentAdapter {

	public HelpCommentAdapter(Context context, String paperId, List comments) {
		super(context, paperId, comments);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			CommentViewHolder holder = new CommentViewHolder(this);
			// Every row inflated here gets a holder created here, so the tag cast below holds for
			// recycled views.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_paper_help_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_user_name);
			holder.avatarView = (CircularImage) convertView.findViewById(R.id.img_user_avatar);
			convertView.setTag(holder);
		}
		
		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		Category item = (Category) getItem(position);
		ImageLoaderUtil.display(item.getAvatar(), holder.avatarView, R.drawable.default3);
		holder.nameView.setText(StringUtils.maskSensitive(item.getUserName()));
		return convertView;
	}

}
