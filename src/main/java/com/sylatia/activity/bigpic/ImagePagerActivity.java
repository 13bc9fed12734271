/*
 * Full-screen pager over a list of image URLs. onCreate runs readIntent, restores the saved
 * position, then calls findViews, setListeners and setupPager in that order, because each step
 * uses fields set by the one before. The protected hooks readIntent, updateIndicator,
 * onPageChanged and getTapCallback let a subclass change the input, the indicator text and the tap
 * handling.
 */
package com.sylatia.activity.bigpic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {

    /**
     * The adapter casts each element to String. The list stays empty when the intent has no
     * "image_urls" extra.
     */
    protected List imageUrls = new ArrayList();
    protected int currentPosition;

    protected HackyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView indicatorText;

    protected Context context;
    int defaultImageRes; // default image resource passed to each page

    protected void readIntent() {
        currentPosition = getIntent().getIntExtra("image_index", 0);
        if (getIntent().hasExtra("image_urls")) {
            imageUrls = (List) getIntent().getExtras().getSerializable("image_urls");
        }

        defaultImageRes = getIntent().getIntExtra("default", 0);
    }

    protected void findViews() {
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        indicatorText = (TextView) findViewById(R.id.indicator);
    }

    protected void setListeners() {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    protected void setupPager() {
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        updateIndicator();
    }

    protected void updateIndicator() {
        indicatorText.setText(R.string.empty);
    }

    protected void onPageChanged() {
        updateIndicator();
    }

    protected TapCallback getTapCallback() {
        // Returning null means a tap on a page finishes this activity, through PhotoTapListener.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_pager);

        context = this;
        readIntent();
        // The saved position overrides the "image_index" extra after recreation, so this must come
        // after readIntent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        findViews();
        setListeners();
        setupPager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }
}
