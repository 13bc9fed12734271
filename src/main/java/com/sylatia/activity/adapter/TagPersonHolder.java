/*
 * Caches the title, description and avatar views of a person row for TagPersonAdapter to rebind on
 * recycle.
 */
package com.sylatia.activity.adapter;

import android.widget.TextView;

import com.sylatia.view.CircularImage;

class TagPersonHolder {
    TextView title;
    TextView description;
    CircularImage avatar;
}
