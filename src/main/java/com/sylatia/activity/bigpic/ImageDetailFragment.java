package com.sylatia.activity.bigpic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g;
import com.sylatia.R;
import com.sylatia.view.photoview.PhotoView;

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoView photoView;
    ProgressBar progressBar;
    private f_2 imageLoader;
    private d_2 displayOptions;
    TapCallback callback;
    private int defaultImageRes = 0;

    public static ImageDetailFragment newInstance(String imageUrl, int defaultIndex) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("defaultImage", defaultIndex);
        f.b(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(R.id.image);

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        photoView.setOnPhotoTapListener(new PhotoTapListener(this));

        return v;
    }

    public void setTapCallback(TapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        imageUrl = b() != null ? b().getString("url") : null;
        defaultImageRes = b().getInt("defaultImage", 0);
        imageLoader = f_2.a();
        imageLoader.a(g.a(c()));
        if (defaultImageRes != 0) {
            displayOptions = new e_2().a(defaultImageRes).b(defaultImageRes).c(defaultImageRes)
                    .a(true).b(true).a(Bitmap.Config.ARGB_8888).a();
        } else {
            displayOptions = new e_2().b(true)
                    .a(Bitmap.Config.ARGB_8888).a();
        }
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);

        if (TextUtils.isEmpty(imageUrl)) {
            if (defaultImageRes != 0) {
                photoView.setImageResource(defaultImageRes);
            }
        } else {
            // paths without an http scheme are local files
            if (!imageUrl.startsWith("http"))
                imageUrl = "file://" + imageUrl;
            imageLoader.a(imageUrl, photoView, displayOptions,
                    new ImageLoadListener(this));
        }
    }
}
