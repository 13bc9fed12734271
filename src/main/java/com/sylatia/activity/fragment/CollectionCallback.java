/*
 * Network callback owned by a SettingFragment: it casts each result to Boolean and passes it to
 * handleResult, whose body is empty.
 */
package com.sylatia.activity.fragment;

import com.sylatia.async.NetworkResultCallback;
import com.sylatia.async.NetworkTask;

class CollectionCallback extends NetworkResultCallback {
    final SettingFragment owner;

    CollectionCallback(SettingFragment owner, NetworkTask task) {
       super(task);
       this.owner = owner;
    }

    public void handleResult(Boolean result) {

    }


    @Override
    public void onResult(Object result) {
        handleResult((Boolean)result);
    }
}
