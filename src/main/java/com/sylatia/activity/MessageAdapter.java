package com.sylatia.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Metadata;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.CircularImage;

/**
 * Shows each message row: avatar, name, relative time, content, and either a paper block or a
 * reply block.
 */
class MessageAdapter extends BaseAdapter {
   final MessageActivity activity;

   MessageAdapter(MessageActivity activity) {
      this.activity = activity;
   }

   // replaces embedded paper/tag markup with a plain "view" label
   private void setLinkText(TextView textView, String text) {
      // Example: "see <xltag>x9</xltag>" becomes "see  查看 ". The open and close tag names need not
      // match. Ids containing other characters are left as they are. text must not be null.
      String replaced = text.replaceAll("<(xlpaper|xltag)>([a-zA-Z0-9]+)</(xlpaper|xltag)>", " 查看 ");
      textView.setText(replaced);
   }

   public int getCount() {
      return this.activity.messages.size();
   }

   public Object getItem(int position) {
      return this.activity.messages.get(position);
   }

   /**
    * Every row reports id 0.
    */
   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      MessageViewHolder holder;
      // A row is inflated only when none is recycled, and its holder is kept as the tag.
      if(convertView == null) {
         MessageViewHolder newHolder = new MessageViewHolder(this);
         LayoutInflater inflater = LayoutInflater.from(this.activity.context);
         convertView = inflater.inflate(R.layout.adapter_message_item, parent, false);
         newHolder.avatarView = (CircularImage)convertView.findViewById(R.id.img_user_avatar);
         newHolder.userNameView = (TextView)convertView.findViewById(R.id.txt_user_name);
         newHolder.timeView = (TextView)convertView.findViewById(R.id.txt_time);
         newHolder.contentView = (TextView)convertView.findViewById(R.id.txt_content);
         newHolder.replyContentView = (TextView)convertView.findViewById(R.id.txt_reply_content);
         newHolder.paperImageView = (ImageView)convertView.findViewById(R.id.img_paper_image);
         newHolder.paperTitleView = (TextView)convertView.findViewById(R.id.txt_paper_title);
         newHolder.paperLayout = (LinearLayout)convertView.findViewById(R.id.llay_paper);
         newHolder.paperImageView2 = (ImageView)convertView.findViewById(R.id.img_paper_image2);
         newHolder.paperTitleView2 = (TextView)convertView.findViewById(R.id.txt_paper_title2);
         newHolder.paperLayout2 = (LinearLayout)convertView.findViewById(R.id.llay_paper2);
         convertView.setTag(newHolder);
         holder = newHolder;
      } else {
         holder = (MessageViewHolder)convertView.getTag();
      }

      Metadata item = (Metadata)this.getItem(position);
      // Field mapping as the code uses it: source holds the avatar, summary the user name, id the
      // timestamp, and category the content.
      String avatarUrl = item.getSource();
      ImageLoaderUtil.display(avatarUrl, holder.avatarView, (int)R.drawable.default3);
      String userName = item.getSummary();
      holder.userNameView.setText(userName);
      String time = item.getId();
      String formattedTime = DateFormatter.formatRelativeDate(time);
      holder.timeView.setText(formattedTime);
      String content = item.getCategory();
      this.setLinkText(holder.contentView, content);
      // An empty language value means this is not a reply. The first paper block is shown and the
      // reply block is hidden.
      String replyUser = item.getLanguage();
      if(TextUtils.isEmpty(replyUser)) {
         // Every branch sets all three visibilities. A recycled row would otherwise keep the
         // previous message's layout.
         holder.paperLayout2.setVisibility(8);
         holder.replyContentView.setVisibility(8);
         holder.paperLayout.setVisibility(0);
         String paperTitle = item.getAuthor();
         holder.paperTitleView.setText(paperTitle);
         String paperImage = item.getCover();
         ImageLoaderUtil.display(paperImage, holder.paperImageView, R.drawable.default2);
      } else {
         holder.paperLayout.setVisibility(8);
         holder.replyContentView.setVisibility(0);
         holder.paperLayout2.setVisibility(0);
         StringBuilder replyBuilder = new StringBuilder(String.valueOf(item.getLanguage()));
         // The reply line reads language + full-width colon + publishDate, then gets the same link
         // replacement.
         String reply = replyBuilder.append("：").append(item.getPublishDate()).toString();
         this.setLinkText(holder.replyContentView, reply);
         // Both branches take the paper title from author and the image from cover.
         String paperTitle = item.getAuthor();
         holder.paperTitleView2.setText(paperTitle);
         String paperImage = item.getCover();
         ImageLoaderUtil.display(paperImage, holder.paperImageView2, R.drawable.default2);
      }

      return convertView;
   }
}
