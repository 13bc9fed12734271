/*
 * Caches one journal row's name, logo and new-item hint views, kept as the row view's tag for
 * reuse.
 */
package com.sylatia.activity.journalselect;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.view.RoundedCornersImage;

class JournalItemHolder {
	final JournalSelectPopup owner;
	JournalItemHolder(JournalSelectPopup owner) {
		this.owner = owner;
	}
	
	TextView nameView;
	
	RoundedCornersImage logoView;
	
	ImageView hintView;
}
