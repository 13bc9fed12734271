/*
 * Caches the title TextView of a tag cell, so a recycled cell is rebound without another
 * findViewById.
 */
package com.sylatia.activity.adapter;

import android.widget.TextView;

class TagHolder {
    TextView title;
}
