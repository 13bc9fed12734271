/*
 * On click, starts the app's version-update service by action and passes the download link as the
 * "url" extra. setPackage limits the intent to this app's own package.
 */
package com.sylatia.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    private final String url;
    private final Context context;

    UpdateClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("com.sylatia.service.versionupdateservice");
        intent.putExtra("url", url);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
}
