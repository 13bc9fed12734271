/*
 * Caches the views of one comment row; HelpCommentAdapter fills only nameView and avatarView and
 * leaves the other fields null.
 */
package com.sylatia.activity.adapter;

import android.widget.TextView;

import com.sylatia.view.CircularImage;

class CommentViewHolder {
	TextView nameView;
	TextView praiseCountView;
	TextView contentView;
	TextView timeView;
	CircularImage avatarView;
	TextView deleteView;
	TextView replyView;
	TextView replyContentView;
	final CommentAdapter owner;

	CommentViewHolder(CommentAdapter adapter) {
		owner = adapter;
	}
}
