/*
 * Feeds the popup's journal list to its ListView, reading the count and each row's journal
 * straight from the popup's journals list. Each row view is inflated once and its child views are
 * cached in a JournalItemHolder tag. After that, a recycled row only gets new text, logo and hint
 * state.
 */
package com.sylatia.activity.journalselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.Journal;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.RoundedCornersImage;

class JournalSelectAdapter extends BaseAdapter {
	final JournalSelectPopup owner;

	JournalSelectAdapter(JournalSelectPopup parent) {
		this.owner = parent;
	}

	@Override
	public int getCount() {
		return owner.journals.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JournalItemHolder holder;
		
		// A null convertView means there is no recycled row to reuse; otherwise the holder stored
		// here earlier is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.popup_journal_select_item, parent, false);
			holder = new JournalItemHolder(owner);
			holder.nameView = (TextView)convertView.findViewById(R.id.txt_journal_name);
			holder.logoView = (RoundedCornersImage)convertView.findViewById(R.id.img_journal_logo);
			holder.hintView = (ImageView)convertView.findViewById(R.id.icon_new_hint);
			convertView.setTag(holder);
		} else {
			holder = (JournalItemHolder) convertView.getTag();
		}

		Journal journal = (Journal) owner.journals.get(position);
		
		holder.nameView.setText(journal.getName());

		ImageLoaderUtil.display(journal.getImage(), holder.logoView, R.drawable.default3);
		
		// Both branches are needed because a recycled row keeps the previous journal's hint
		// visibility. INVISIBLE still reserves the icon's space.
		if(journal.hasNewDaily())
			holder.hintView.setVisibility(View.VISIBLE);
		else
			holder.hintView.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
