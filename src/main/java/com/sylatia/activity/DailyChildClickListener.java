/*
 * Handles taps on child rows of the daily list, where the tapped item's type decides between
 * opening a paper, opening a tag, or offering to share the whole group's collection. The group and
 * item are looked up through the activity's adapter by position, and the paper or tag is then
 * found by the item's value within that group.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylatia.AppConfig;
import com.sylatia.PageUrls;
import com.sylatia.R;
import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.WeChatShare;
import com.sylatia.util.WebpageShareContent;

import java.util.ArrayList;
import java.util.Objects;

class DailyChildClickListener implements ExpandableListView.OnChildClickListener {
   final DailyActivity activity;

   DailyChildClickListener(DailyActivity activity) {
      this.activity = activity;
   }

   public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      Collection collection = (Collection)this.activity.adapter.getGroup(groupPosition);
      CollectionItem item = (CollectionItem)this.activity.adapter.getChild(groupPosition, childPosition);
      // Item types other than PAPER, TAG and SHARE fall through with no action.
      if(item.getType() == ItemType.PAPER) {
         Paper paper = this.activity.adapter.findPaper(groupPosition, item.getValue());
         Intent paperIntent = new Intent();
         // The paper reaches PaperActivity as an intent extra under the key "paper"; TagActivity
         // gets the tag the same way under "tag".
         paperIntent.putExtra("paper", paper);
         paperIntent.setClass(this.activity.context, PaperActivity.class);
         this.activity.startActivity(paperIntent);
      } else if(item.getType() == ItemType.TAG) {
         Tag tag = this.activity.adapter.findTag(groupPosition, item.getValue());
         Intent tagIntent = new Intent();
         tagIntent.putExtra("tag", tag);
         tagIntent.setClass(this.activity.context, TagActivity.class);
         this.activity.startActivity(tagIntent);
      } else if(item.getType() == ItemType.SHARE) {
         // The share link is the daily show page URL, then the collection uuid, then a device
         // suffix built for "show".
         String url = PageUrls.dailyShowUrl + collection.getUuid() + DeviceUtil.buildKfSuffix(this.activity.context, "show");
         WeChatShare share = WeChatShare.getInstance(this.activity.context, AppConfig.appId);
         // requireNonNull makes a missing share instance fail here with a NullPointerException
         // rather than inside the content object.
         WebpageShareContent content = new WebpageShareContent(Objects.requireNonNull(share), collection.getShareTitle(), collection.getShareDescription(), url, R.drawable.icon2);
         // The journal image URL is set on the content only when it is non-empty.
         if(!TextUtils.isEmpty(this.activity.journal.getImage())) {
            content.setImageUrl(this.activity.journal.getImage());
         }

         // the same content is offered for both share targets
         ArrayList shareContents = new ArrayList();
         shareContents.add(content);
         shareContents.add(content);
         // The collection's "yyyy-MM-dd" time is shown as month and day.
         String date = DateFormatter.convertDate("MM\u6708dd\u65e5", "yyyy-MM-dd", collection.getTime());
         // The dialog title places the formatted date between a fixed prefix and suffix.
         String title = "\u5206\u4eab" + date + "\u5185\u5bb9";
         DialogUtils.createShareDialog(this.activity.context, shareContents, title, "daily", collection.getUuid()).show();
      }

      // Returning false reports the click to the list view as not consumed.
      return false;
   }
}
