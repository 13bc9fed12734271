/*
 * Discovery screen: a grid of topic tags plus an entry that opens PersonActivity. loadTags starts
 * a NetworkTask from ApiService.getTopics. DiscoveryLoadCallback posts the list to handler, and
 * DiscoveryHandler passes it through setTags and showTags to rebuild the grid. Tapping a tag opens
 * TagActivity with that tag. The instance is retained, and the initialized flag keeps views,
 * listeners and the first load from running twice.
 */
package com.sylatia.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.PersonActivity;
import com.sylatia.activity.TagActivity;
import com.sylatia.activity.adapter.TagAdapter;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Tag;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DiscoveryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private ImageView backImage;
    private LinearLayout personsLayout;
    private GridView topicsGrid;
    /**
     * Set after the first onActivityCreated. The retained instance then skips the rest of setup
     * when its activity is re-created.
     */
    private boolean initialized = false;
    private TagAdapter tagAdapter = null;
    /**
     * Starts empty, so the first showTags binds an empty grid before loading. Later it is replaced
     * by setTags, not mutated.
     */
    private List tags = new ArrayList();
    /**
     * Receives the tag list as message 0 from DiscoveryLoadCallback and applies it on the
     * handler's thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new DiscoveryHandler(this);


    private void initViews() {
        TextView pageTitle = (TextView) getActivity().findViewById(R.id.txt_page_title);
        pageTitle.setText(R.string.discovery);
        backImage = (ImageView) getActivity().findViewById(R.id.img_back);
        personsLayout = (LinearLayout) getActivity().findViewById(R.id.llay_for_persons);
        topicsGrid = (GridView) getActivity().findViewById(R.id.grid_topics);
    }

    private void bindListeners() {
        // The back arrow is hidden but keeps its space, since it is set INVISIBLE rather than
        // GONE.
        backImage.setVisibility(View.INVISIBLE);
        personsLayout.setOnClickListener(this);
        topicsGrid.setOnItemClickListener(this);
    }

    private void loadInitial() {
        showTags();
        loadTags();
    }

    /**
     * Creates the TagAdapter the first time and afterwards only swaps the list through
     * updateItems, which also notifies the grid.
     */
    final void showTags() {
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter(getActivity(), tags);
            topicsGrid.setAdapter(tagAdapter);
        } else {
            tagAdapter.updateItems(tags);
        }

    }

    private void loadTags() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        // The loading dialog is shown only while no tags are present. It is still passed to the
        // callback, which dismisses it.
        if (tags.size() <= 0) {
            loadingDialog.show();
        }

        String token = AppStore.getClientToken(getActivity());
        NetworkTask task = ApiService.getTopics(getActivity(), token);
        task.setCallback(new DiscoveryLoadCallback(this, Objects.requireNonNull(task), loadingDialog));
        task.start(new Void[0]);
    }

    /**
     * A null list is ignored and the current tags stay. An odd count gets one empty Tag appended,
     * so 7 tags become 8. The padding is added to the caller's list itself, which is then kept.
     */
    void setTags(List tags) {
        if (tags != null) {
            int size = tags.size();
            if (size % 2 != 0) {
                tags.add(new Tag());
            }
            this.tags = tags;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is reused, and it is detached from any old parent because a view with
        // a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first call sets up views, listeners and the initial load.
        if (!initialized) {
            initViews();
            bindListeners();
            loadInitial();
        }
        initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "发现页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "发现页");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llay_for_persons:
                Intent intent = new Intent(getActivity(), PersonActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position is used directly because the grid has no header rows, unlike the collection
        // list.
        Tag item = (Tag) tagAdapter.getItem(position);
        // Only tags with an id open TagActivity; padding cells do nothing when tapped.
        if (!item.hasNoId()) {
            Intent intent = new Intent();
            intent.putExtra("tag", item);
            intent.setClass(getActivity(), TagActivity.class);
            startActivity(intent);
            StatService.onEvent(getActivity(), "discovery_tag", item.getCode());
        }
    }

}
