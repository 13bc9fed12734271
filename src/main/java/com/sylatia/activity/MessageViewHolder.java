package com.sylatia.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.view.CircularImage;

/**
 * Views of one message row. The fields starting with reply belong to the reply layout.
 */
class MessageViewHolder {
   TextView contentView;
   TextView paperTitleView;
   ImageView paperImageView;
   TextView userNameView;
   TextView replyPaperTitleView;
   TextView timeView;
   LinearLayout paperLayout;
   CircularImage avatarView;
   TextView replyContentView;
   ImageView replyPaperImageView;
   LinearLayout replyPaperLayout;
   final MessageAdapter adapter;

   MessageViewHolder(MessageAdapter adapter) {
      this.adapter = adapter;
   }
}
