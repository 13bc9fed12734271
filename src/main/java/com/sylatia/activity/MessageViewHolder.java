package com.sylatia.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.view.CircularImage;

/**
 * Views of one message row. The fields ending in 2 belong to the reply layout.
 */
class MessageViewHolder {
   TextView contentView;
   TextView paperTitleView;
   ImageView paperImageView;
   TextView userNameView;
   TextView paperTitleView2;
   TextView timeView;
   LinearLayout paperLayout;
   CircularImage avatarView;
   TextView replyContentView;
   ImageView paperImageView2;
   LinearLayout paperLayout2;
   final MessageAdapter adapter;

   MessageViewHolder(MessageAdapter adapter) {
      this.adapter = adapter;
   }
}
