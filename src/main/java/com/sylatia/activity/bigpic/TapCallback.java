/*
 * Hook run when a pager image is tapped, in place of closing the pager activity.
 */
package com.sylatia.activity.bigpic;

public interface TapCallback {
    void onTap();
}
