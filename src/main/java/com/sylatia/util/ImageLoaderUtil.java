package com.sylatia.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views through Universal Image Loader. The loader is initialised with the
 * default configuration on first use, from the context of the first view it is given.
 */
public class ImageLoaderUtil {

    /**
     * defaultResId is shown while loading, for an empty url and on failure; 0 shows nothing.
     */
    public static void display(String url, ImageView view, int defaultResId) {
        displayWithListener(url, view, defaultResId, null);
    }

    public static void displayWithListener(String url, ImageView view, int defaultResId,
            ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(url, view, options, listener);
    }
}
