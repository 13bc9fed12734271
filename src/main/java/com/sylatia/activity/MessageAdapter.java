/*
 * Builds the message list rows from the activity's messages list, read on every call. Rows are
 * recycled through a holder kept as the view's tag, so each call must reset every view it may
 * hide: the branch on the reply user name sets the visibility of both paper blocks and of the
 * reply text either way. All content text passes through setLinkText before display.
 */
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

class MessageAdapter extends BaseAdapter {
   final MessageActivity activity;

   MessageAdapter(MessageActivity activity) {
      this.activity = activity;
   }

   // replaces embedded paper/tag markup with a plain "view" label
   private void setLinkText(TextView textView, String text) {
      // The pattern matches an opening xlpaper or xltag tag, letters and digits only, then either
      // closing tag; for example "see <xltag>ab12</xltag> now" becomes "see  查看  now". The opening
      // and closing names are matched independently, so a mismatched pair is also replaced, while
      // tags holding any other character are left as they are.
      String replaced = text.replaceAll("<(xlpaper|xltag)>([a-zA-Z0-9]+)</(xlpaper|xltag)>", " 查看 ");
      textView.setText(replaced);
   }

   public int getCount() {
      return this.activity.messages.size();
   }

   public Object getItem(int position) {
      return this.activity.messages.get(position);
   }

   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      MessageViewHolder holder;
      // Only a freshly inflated row looks up its views; a recycled row reuses the holder stored on
      // it when it was created.
      if(convertView == null) {
         holder = new MessageViewHolder(this);
         convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.adapter_message_item, parent, false);
         holder.avatarView = (CircularImage)convertView.findViewById(R.id.img_user_avatar);
         holder.userNameView = (TextView)convertView.findViewById(R.id.txt_user_name);
         holder.timeView = (TextView)convertView.findViewById(R.id.txt_time);
         holder.contentView = (TextView)convertView.findViewById(R.id.txt_content);
         holder.replyContentView = (TextView)convertView.findViewById(R.id.txt_reply_content);
         holder.paperImageView = (ImageView)convertView.findViewById(R.id.img_paper_image);
         holder.paperTitleView = (TextView)convertView.findViewById(R.id.txt_paper_title);
         holder.paperLayout = (LinearLayout)convertView.findViewById(R.id.llay_paper);
         holder.replyPaperImageView = (ImageView)convertView.findViewById(R.id.img_paper_image2);
         holder.replyPaperTitleView = (TextView)convertView.findViewById(R.id.txt_paper_title2);
         holder.replyPaperLayout = (LinearLayout)convertView.findViewById(R.id.llay_paper2);
         convertView.setTag(holder);
      } else {
         holder = (MessageViewHolder)convertView.getTag();
      }

      Metadata item = (Metadata)this.getItem(position);
      // The avatar uses default3 as its default image, unlike the default2 used for paper images.
      ImageLoaderUtil.display(item.getSenderAvatar(), holder.avatarView, R.drawable.default3);
      holder.userNameView.setText(item.getSenderName());
      holder.timeView.setText(DateFormatter.formatRelativeDate(item.getTime()));
      this.setLinkText(holder.contentView, item.getContent());
      // An empty reply user name means this is not a reply. The first paper block is shown and the
      // reply block is hidden.
      if(TextUtils.isEmpty(item.getReplyUserName())) {
         holder.replyPaperLayout.setVisibility(View.GONE);
         holder.replyContentView.setVisibility(View.GONE);
         holder.paperLayout.setVisibility(View.VISIBLE);
         holder.paperTitleView.setText(item.getPaperTitle());
         ImageLoaderUtil.display(item.getPaperImage(), holder.paperImageView, R.drawable.default2);
      } else {
         holder.paperLayout.setVisibility(View.GONE);
         holder.replyContentView.setVisibility(View.VISIBLE);
         holder.replyPaperLayout.setVisibility(View.VISIBLE);
         // The reply line reads user name + full-width colon + reply, then gets the same link
         // replacement.
         this.setLinkText(holder.replyContentView, item.getReplyUserName() + "：" + item.getReplyContent());
         // The reply block shows the same paper title and image as the plain block, only in its
         // own views.
         holder.replyPaperTitleView.setText(item.getPaperTitle());
         ImageLoaderUtil.display(item.getPaperImage(), holder.replyPaperImageView, R.drawable.default2);
      }

      return convertView;
   }
}
