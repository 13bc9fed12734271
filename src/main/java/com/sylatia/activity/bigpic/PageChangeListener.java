/*
 * Keeps the activity's currentPosition in step with the selected page, then lets the activity
 * refresh its indicator. Scroll events are ignored.
 */
package com.sylatia.activity.bigpic;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // This is set before the hook runs, so overrides of onPageChanged read the new index.
        activity.currentPosition = index;
        activity.onPageChanged();
    }
}
