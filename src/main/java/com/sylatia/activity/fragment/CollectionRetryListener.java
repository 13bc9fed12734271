package com.sylatia.activity.fragment;

import android.view.View;

/**
 * Confirms the logout asked for on the settings tab.
 */
class CollectionRetryListener implements View.OnClickListener {

    final SettingFragment owner;

    CollectionRetryListener(SettingFragment owner) {
        this.owner = owner;
    }


    /**
     * Any click calls owner.logout(); the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
       owner.logout();
    }
}
