/*
 * Shows remote images in ImageViews through Universal Image Loader's singleton. One placeholder
 * resource is used for loading, for an empty url and for failure, and both memory and disk caching
 * are on. display is displayWithListener with no listener.
 */
package com.sylatia.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views through Universal Image Loader, which XunluApplication initialises.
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
        // The options are built anew on each call. The load runs asynchronously, so the listener,
        // if one is given, hears of start, completion or failure after this method returns.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(url, view, options, listener);
    }
}
