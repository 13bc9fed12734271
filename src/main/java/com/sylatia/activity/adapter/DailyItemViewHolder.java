/*
 * Caches the views of one daily child row; itemLayout and shareLayout are toggled so only one of
 * them shows for a given item type.
 */
package com.sylatia.activity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DailyItemViewHolder
{
    TextView titleView;
    TextView basicsView;
    ImageView summaryImage;
    LinearLayout itemLayout;
    LinearLayout shareLayout;
    final DailyAdapter owner;

    DailyItemViewHolder(DailyAdapter adapter)
    {
        owner = adapter;
    }
}
