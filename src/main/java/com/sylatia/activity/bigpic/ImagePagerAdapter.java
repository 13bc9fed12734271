package com.sylatia.activity.bigpic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.u;
import android.view.ViewGroup;

import java.util.List;

class ImagePagerAdapter extends u {
    public List imageUrls;
    final ImagePagerActivity activity;

    public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm, List imageUrls) {
        super(fm);
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int b() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Fragment a(int position) {
        ImageDetailFragment f = ImageDetailFragment.newInstance((String) imageUrls.get(position), activity.defaultIndex);
        TapCallback callback = activity.getTapCallback();
        if (callback != null) {
            f.setTapCallback(callback);
        }
        return f;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
    }
}
