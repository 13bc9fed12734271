/*
 * Shows the signed-in user's collected papers as a paged list. loadPapers asks ApiService for page
 * pageIndex. CollectionLoadCallback posts the result to handler, and CollectionHandler replaces or
 * appends papers and then refreshes the adapter, the load-more footer and the header. Cancelling
 * runs from CancelClickListener through cancelCollection and CollectionCancelCallback to message
 * 10. CollectionReceiver resets the list when login, logout or collection broadcasts arrive. The
 * fragment is retained, and the initialized flag makes setup run only once.
 */
package com.sylatia.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.PaperActivity;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Paper;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DialogUtils;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 收藏Fragment
 *
 */
public class CollectionFragment extends Fragment  implements View.OnClickListener, AdapterView.OnItemClickListener, OnPullDownListener{
   /**
    * Set after the first onActivityCreated, so views, listeners, the first load and the receiver
    * are not set up twice for the retained instance.
    */
   private boolean initialized = false;
   private View rootView;
   private LinearLayout headerLayout;
   private TextView headerTitle;
   private TextView loginButton;
   private TextView emptyHint;
   private ScrollRefreshAndMoreListView refreshListView;
   private ListView listView;
   private CollectionAdapter adapter = null;
   Context context;

   /**
    * Shared with CollectionAdapter, CollectionHandler and CollectionReceiver. Every change to it
    * must be followed by refreshAdapter.
    */
   List papers = new ArrayList();

   /**
    * The next page to request. It starts at 1, goes up only when appendPapers adds items, and is
    * reset to 1 by CollectionReceiver.
    */
   int pageIndex = 1;

   /**
    * Every network result arrives through this handler as message 0 (replace), 1 (append) or 10
    * (remove one paper), on the thread that created the fragment.
    */
   @SuppressLint("HandlerLeak")
   Handler handler = new CollectionHandler(this);

    private BroadcastReceiver loginReceiver = new CollectionReceiver(this);


    private void initViews() {
        refreshListView = (ScrollRefreshAndMoreListView) getActivity().findViewById(R.id.srmlist_col_papers);
        listView = refreshListView.getListView();
        listView.setDivider(null);
        // Pull-to-refresh is turned off, which matches the empty onRefresh. Only load-more calls
        // loadPapers.
        refreshListView.setEnableRefresh(false);

        View emptyHintView = View.inflate(getActivity(), R.layout.view_empty_listpage_header, null);
        headerLayout = (LinearLayout) emptyHintView.findViewById(R.id.llay_wrapper);
        headerTitle = (TextView) emptyHintView.findViewById(R.id.txt_text1);
        loginButton = (TextView) emptyHintView.findViewById(R.id.txt_text2);
        emptyHint = (TextView) emptyHintView.findViewById(R.id.txt_text3);
        // The empty-hint view is added as a non-selectable header, so list positions are shifted
        // from indexes into papers; onItemClick corrects for that.
        listView.addHeaderView(emptyHintView,null,false);
    }

    private void bindListeners() {
        refreshListView.setOnPullDownListener(this);
        listView.setOnItemClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * updateEmptyView runs before the request so the login or empty hint shows while papers is
     * still empty.
     */
    private void loadInitial() {
        updateEmptyView();
        loadPapers();
    }

    final void loadPapers() {
       // When logged out, no request is made; the adapter is only bound or refreshed, which shows
       // the empty list.
       if (!AppStore.isLoggedIn(getActivity())) {
           refreshAdapter();
       } else {
           // A dialog is created on every call but shown only for the first page. It is still
           // passed to the callback, which dismisses it either way.
           Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity());
           // For the first page only.
           if (pageIndex <= 1) {
               loadingDialog.show();
           }
 
           String token = AppStore.getClientToken(getActivity());
           String userId = AppStore.getUserInfo(getActivity(), "id");
           NetworkTask task = ApiService.getCollections(context, token, userId, String.valueOf(pageIndex));
           task.setCallback(new CollectionLoadCallback(this, Objects.requireNonNull(task), loadingDialog));
           if (pageIndex > 1) {
               task.release();
           }
           task.start(new Void[0]);
           StatService.onEvent(context, "collection_more",userId);
       }
    }

   /**
    * Creates and attaches the adapter on first use; later calls only notify it.
    */
   final void refreshAdapter() {
       if (adapter == null) {
           adapter = new CollectionAdapter(this);
           listView.setAdapter(adapter);
       } else {
           adapter.notifyDataSetChanged();
       }
   }

   /**
    * Uses the header as an empty-state panel: hidden once there is any paper, otherwise showing a
    * login prompt when logged out or a "no collections" hint when logged in.
    */
   final void updateEmptyView() {
       if (papers.size() > 0) {
           headerLayout.setVisibility(View.GONE);
       } else {
           headerLayout.setVisibility(View.VISIBLE);

           if (!AppStore.isLoggedIn(getActivity())) {
               headerTitle.setVisibility(View.GONE);
               loginButton.setVisibility(View.VISIBLE);
               loginButton.setText("请登录");
               emptyHint.setVisibility(View.VISIBLE);
               emptyHint.setText("后查看已收藏文章");
           } else {
               headerTitle.setVisibility(View.GONE);
               loginButton.setVisibility(View.GONE);
               emptyHint.setVisibility(View.VISIBLE);
               emptyHint.setText("您还没有收藏文章");
           }
       }
   }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylatia.WX_USER_LOGIN");
        filter.addAction("com.sylatia.WX_USER_LOGOUT");
        filter.addAction("com.sylatia.NEW_PAPER_COLLECTION");
        filter.addAction("com.sylatia.CANCEL_PAPER_COLLECTION");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * Does nothing when logged out. Otherwise it runs a CollectionLoadTask for the paper, and its
     * CollectionCancelCallback posts message 10 to remove the row.
     */
    void cancelCollection(String paperId) {
        if (AppStore.isLoggedIn(getActivity())) {
            String token = AppStore.getClientToken(getActivity());
            String userId = AppStore.getUserInfo(getActivity(), "id");
            NetworkTask task = new CollectionLoadTask(this, token, userId, paperId);
            task.setCallback(new CollectionCancelCallback(this, Objects.requireNonNull(task), paperId));
            task.start(new Void[0]);
        }
    }

    /**
     * A null or empty page leaves both papers and pageIndex unchanged, so the next load-more asks
     * for the same page again. On page 1 the old list is cleared first. For example, 10 items on
     * page 1 replace the list and set pageIndex to 2.
     */
    void appendPapers(final List papers) {
        if (papers != null && papers.size() > 0) {
            if (pageIndex <= 1) {
                this.papers.clear();
            }
            this.papers.addAll(papers);
            pageIndex += 1;
        }
    }

    /**
     * The page size is treated as 10. A full page of 10 keeps load-more on. With 4 new items, a
     * total of 4 turns load-more off, while a total of 14 shows the "no more" state. This runs
     * after the list was updated, so this.papers includes the new page.
     */
    void updateLoadMore(List papers) {
        if (papers == null || papers.size() == 0) {
            refreshListView.setEnableMore(false);
        } else if (papers.size() >= 10) {
            refreshListView.finishLoadMore();
        } else {
            if (this.papers.size() < 10) {
                refreshListView.setEnableMore(false);
            } else {
                refreshListView.showNoMore();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is kept across view re-creation. It is removed from its old parent before
        // being returned, because a view that still has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collection, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadPapers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps papers, pageIndex and rootView when the activity is
        // re-created.
        this.setRetainInstance(true);
        this.context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.initialized) {
            this.initViews();
            this.bindListeners();
            this.loadInitial();
            this.registerLoginReceiver();
        }
        this.initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "我的收藏页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "我的收藏页");
    }

    /**
     * Undoes registerLoginReceiver. Registration happens only once, in the first
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.txt_text2:
              if (!AppStore.isLoggedIn(getActivity())) {
                  DialogUtils.createLoginDialog(getActivity(), new LoginClickListener(this)).show();
              }
              break;
       }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions are shifted by 2 before indexing papers. For example, position 2 maps to
        // papers[0]. Header rows and out-of-range taps return early.
        position = position - 2;
        if (papers.size() == 0 || position < 0 || position >= papers.size()) {
            return;
        }
        Paper paper = (Paper) papers.get(position);
        Intent intent = new Intent();
        intent.putExtra("paper", paper);
        intent.setClass(context, PaperActivity.class);
        startActivity(intent);
        StatService.onEvent(context, "collection_item", paper.getCode());
    }
}
