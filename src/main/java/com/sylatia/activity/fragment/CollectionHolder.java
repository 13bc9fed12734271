/*
 * Caches the five views of one collection row so CollectionAdapter can rebind a recycled row
 * without findViewById. It also keeps the adapter that created it.
 */
package com.sylatia.activity.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class CollectionHolder {
    final CollectionAdapter owner;
    TextView title;
    TextView basics;
    ImageView image;
    TextView time;
    TextView cancelView;

    CollectionHolder(CollectionAdapter owner) {
        this.owner = owner;
    }
}
