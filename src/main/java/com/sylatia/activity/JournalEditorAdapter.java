/*
 * Supplies list rows built from the activity journal's banners, reading the banner list on every
 * call so it follows whatever journal the activity holds. Each row is inflated in a horizontal or
 * vertical layout chosen by the banner's orientation, then filled with the banner's name,
 * description and image.
 */
package com.sylatia.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.JournalBanner;
import com.sylatia.model.Orientation;
import com.sylatia.util.ImageLoaderUtil;

public class JournalEditorAdapter extends BaseAdapter {
   final JournalActivity activity;

   public JournalEditorAdapter(JournalActivity activity) {
      this.activity = activity;
   }

   public int getCount() {
      // getBanners() must not be null, or the list cannot size itself.
      return this.activity.journal.getBanners().size();
   }

   public Object getItem(int position) {
      return this.activity.journal.getBanners().get(position);
   }

   public long getItemId(int position) {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      JournalBanner banner = (JournalBanner)this.getItem(position);
      // convertView is ignored: each call creates a new holder and inflates a new view, so a
      // recycled row of the other orientation is never reused.
      JournalEditorViewHolder holder = new JournalEditorViewHolder(this);
      LayoutInflater inflater;
      View itemView;
      // Any orientation other than HORIZONTAL, including null, gets the vertical layout.
      if(banner.orientation == Orientation.HORIZONTAL) {
         inflater = LayoutInflater.from(this.activity.context);
         itemView = inflater.inflate(R.layout.adapter_journal_editor_h, parent, false);
      } else {
         inflater = LayoutInflater.from(this.activity.context);
         itemView = inflater.inflate(R.layout.adapter_journal_editor_v, parent, false);
      }

      holder.nameView = (TextView)itemView.findViewById(R.id.txt_editor_name);
      holder.descriptionView = (TextView)itemView.findViewById(R.id.txt_editor_description);
      holder.imageView = (ImageView)itemView.findViewById(R.id.img_editor_image);
      itemView.setTag(holder);
      holder.nameView.setText(banner.name);
      holder.descriptionView.setText(banner.description);
      // An empty image URL hides the image so the row collapses. Otherwise the image is shown.
      if(TextUtils.isEmpty(banner.imageUrl)) {
         holder.imageView.setVisibility(View.GONE);
      } else {
         holder.imageView.setVisibility(View.VISIBLE);
         // The default image passed along with the URL follows the same orientation split:
         // default2 for horizontal, default1 otherwise.
         if(banner.orientation == Orientation.HORIZONTAL) {
            ImageLoaderUtil.display(banner.imageUrl, holder.imageView, R.drawable.default2);
         } else {
            ImageLoaderUtil.display(banner.imageUrl, holder.imageView, R.drawable.default1);
         }
      }

      return itemView;
   }
}
