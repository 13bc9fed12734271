/*
 * Handles tag results for DiscoveryFragment. Messages 0 and 1 both pass their List to setTags,
 * which pads it or ignores null, and then call showTags; other codes are ignored.
 */
package com.sylatia.activity.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Tag handler.
 *
 */
class DiscoveryHandler extends Handler {
    final DiscoveryFragment owner;

    DiscoveryHandler(DiscoveryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                List tags = (List) msg.obj;
                owner.setTags(tags);
                owner.showTags();
                break;
        }
    }
}
