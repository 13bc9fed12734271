/*
 * Holds the image, name and description views of one editor banner row, with a reference to the
 * adapter that built it.
 */
package com.sylatia.activity;

import android.widget.ImageView;
import android.widget.TextView;

class JournalEditorViewHolder {
   ImageView imageView;
   TextView nameView;
   TextView descriptionView;
   final JournalEditorAdapter adapter;

   JournalEditorViewHolder(JournalEditorAdapter adapter) {
      this.adapter = adapter;
   }
}
