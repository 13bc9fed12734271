/*
 * Shows one zoomable image as a pager page. newInstance packs the URL and a fallback drawable id
 * into the arguments; onCreate reads them back and builds the loader's display options.
 * onCreateView inflates the layout and hooks up tap handling, and onActivityCreated starts the
 * load once the view exists. An optional TapCallback, set by the adapter before the page is shown,
 * is read by PhotoTapListener through the package-visible callback field.
 */
package com.sylatia.activity.bigpic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylatia.R;
import com.sylatia.view.photoview.PhotoView;

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoView photoView;
    ProgressBar progressBar;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    TapCallback callback;
    /**
     * Zero means no fallback drawable; any other value is used as the drawable id for the loading,
     * empty-URL and failed states.
     */
    private int defaultImageRes = 0;

    public static ImageDetailFragment newInstance(String imageUrl, int defaultImageRes) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("url", imageUrl);
        args.putInt("defaultImage", defaultImageRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(R.id.image);

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        // The listener reads callback from this fragment at tap time, so a callback set after the
        // view is built still takes effect.
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));

        return v;
    }

    public void setTapCallback(TapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        defaultImageRes = getArguments().getInt("defaultImage", 0);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // With a fallback drawable, one id covers loading, empty URI and failure, and images are
        // cached in memory as well as on disk; without one, only disk caching is set and no
        // placeholder is shown.
        if (defaultImageRes != 0) {
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes)
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        } else {
            displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An empty or null URL never reaches the loader: it shows the fallback drawable, or leaves
        // the view blank when defaultImageRes is 0.
        if (TextUtils.isEmpty(imageUrl)) {
            if (defaultImageRes != 0) {
                photoView.setImageResource(defaultImageRes);
            }
        } else {
            // paths without an http scheme are local files
            if (!imageUrl.startsWith("http"))
                imageUrl = "file://" + imageUrl;
            imageLoader.displayImage(imageUrl, photoView, displayOptions,
                    new ImageLoadListener(this));
        }
    }
}
