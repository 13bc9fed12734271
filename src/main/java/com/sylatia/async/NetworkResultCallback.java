/*
 * Base callback for NetworkTask results, with a hook for cached data and a shared offline notice.
 */
package com.sylatia.async;

import com.sylatia.XunluApplication;
import com.sylatia.util.DeviceUtil;

public abstract class NetworkResultCallback implements ResultCallback {
    final NetworkTask task;

    public NetworkResultCallback(NetworkTask task) {
        this.task = task;
    }

    /**
     * NetworkTask calls this on its worker thread with data read from the cache.
     */
    public void onDataReady(Object data) {
    }

    public void showNetworkError() {
        // The flag shows the toast only once, until networkAvailable is set true again.
        if(XunluApplication.networkAvailable) {
            XunluApplication.networkAvailable = false;
            DeviceUtil.showToast(XunluApplication.getInstance().getApplicationContext(),
                    "抱歉，网络不给力！");
        }
    }

    @Override
    public abstract void onResult(Object result);

}
