/*
 * Builds one ImageDetailFragment per URL for the pager. Each fragment gets the activity's default
 * image id and, when the activity supplies one, its tap callback.
 */
package com.sylatia.activity.bigpic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public List imageUrls;
    final ImagePagerActivity activity;

    public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm, List imageUrls) {
        super(fm);
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        ImageDetailFragment f = ImageDetailFragment.newInstance((String) imageUrls.get(position), activity.defaultImageRes);
        // The callback is asked for each time a page is created, so a subclass may hand out a
        // different one per page.
        TapCallback callback = activity.getTapCallback();
        if (callback != null) {
            f.setTapCallback(callback);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
