package com.sylatia.activity.fragment;

import android.view.View;

import com.sylatia.util.DeviceUtil;

/**
 * Login click listener.
 */
class LoginClickListener implements View.OnClickListener {
    final CollectionFragment owner;

    LoginClickListener(CollectionFragment owner) {
        this.owner = owner;
    }

    /**
     * Any click calls DeviceUtil.loginWeChat with owner.getActivity(); the view is not checked.
     */
    @Override
    public void onClick(View v) {
        DeviceUtil.loginWeChat(owner.getActivity());
    }
}
