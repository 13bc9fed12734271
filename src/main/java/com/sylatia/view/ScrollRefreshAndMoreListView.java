/*
 * Wraps a ListView in a FrameLayout and drives refresh and load-more from it. dispatchTouchEvent
 * sees every touch before the list and grows the head's height while the list is at its top,
 * turning a long enough pull into onRefresh. This view is also the list's scroll listener and
 * calls onLoadMore from there. The refreshing, loading and noMore flags block further calls until
 * the caller ends them through notifyRefreshDone, finishLoadMore, showNoMore or setEnableMore. A
 * listener must be set before the user pulls or scrolls to the end.
 */
package com.sylatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh head and a load-more foot. The head is the list's one header of
 * its own, so a caller's first header is position 1 and its adapter items follow. Pulling the top of
 * the list down past the head's height calls onRefresh; coming to rest with the last row shown calls
 * onLoadMore, while more is enabled and no load is running.
 */
public class ScrollRefreshAndMoreListView extends FrameLayout implements AbsListView.OnScrollListener {

	private final ListView listView;
	private final TextView headView;
	private final TextView footView;
	/**
	 * This is 60 dp in pixels, used both as the pull needed to refresh and as the foot's height.
	 */
	private final int headHeight;
	private OnPullDownListener listener;
	private String headTips = "下拉刷新";
	private String footTips = "加载更多";
	private boolean enableRefresh = true;
	private boolean enableMore = true;
	private boolean refreshing;
	private boolean loading;
	private boolean noMore;
	/**
	 * This holds the y of the previous touch event, so each move adds only its own change.
	 */
	private float lastY;

	public ScrollRefreshAndMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, new ListView(context));
	}

	/**
	 * This constructor is package-private so a subclass can supply another kind of ListView.
	 */
	ScrollRefreshAndMoreListView(Context context, AttributeSet attrs, ListView listView) {
		super(context, attrs);
		this.listView = listView;
		headHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setText(headTips);
		// A height of 0 hides the head until a pull, and setHeadHeight changes these same layout
		// params.
		headView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(headView, null, false);
		// The foot sits in a holder, so hiding it leaves no empty row.
		FrameLayout footHolder = new FrameLayout(context);
		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setText(footTips);
		footHolder.addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
		// The head and foot are added in the constructor, before a caller can set an adapter,
		// which ListView on older Android versions requires. Both are added as not selectable.
		listView.addFooterView(footHolder, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public void setEnableRefresh(boolean enable) {
		enableRefresh = enable;
	}

	public void setHeadTips(String tips) {
		headTips = tips;
		// During a refresh the head keeps its "正在刷新..." text, and the new tips appear at
		// notifyRefreshDone.
		if (!refreshing) {
			headView.setText(tips);
		}
	}

	public void setFootTips(String tips) {
		footTips = tips;
		// While a load is running or the end has been reached, the foot keeps its current text,
		// and the new tips appear at finishLoadMore.
		if (!loading && !noMore) {
			footView.setText(tips);
		}
	}

	/** Ends the refresh and folds the head away. */
	public void notifyRefreshDone() {
		refreshing = false;
		setHeadHeight(0);
		headView.setText(headTips);
	}

	/** Turns loading more on (foot shown) or off (foot hidden); a load in progress ends. */
	public void setEnableMore(boolean enable) {
		// finishLoadMore also clears noMore, so turning loading more back on starts fresh.
		finishLoadMore();
		enableMore = enable;
		footView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Ends a load; more may follow. */
	public void finishLoadMore() {
		loading = false;
		noMore = false;
		footView.setText(footTips);
	}

	/** Ends a load at the end of the list: the foot says so and loads no more. */
	public void showNoMore() {
		loading = false;
		noMore = true;
		footView.setText("没有更多了");
	}

	public void showFooter() {
		footView.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		footView.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (enableRefresh && !refreshing) {
			// The head's current height is the pull so far, and it carries over from one event to
			// the next.
			int pull = headView.getLayoutParams().height;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// This only runs when the head row is the first one shown. A downward move grows
				// the head, and an upward move shrinks a head that is already pulled out.
				if (listView.getFirstVisiblePosition() == 0 && (ev.getY() > lastY || pull > 0)) {
					// The head grows by half the finger's movement, so a 100 px drag down adds 50
					// px, and it never goes below 0.
					pull = Math.max(0, pull + (int) ((ev.getY() - lastY) / 2));
					setHeadHeight(pull);
					headView.setText(pull >= headHeight ? "松开刷新" : headTips);
				}
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With headHeight at 180 px (60 dp at density 3), a 400 px drag gives a pull of
				// 200 and starts a refresh, while a 200 px drag gives 100 and the head folds back.
				if (pull >= headHeight) {
					refreshing = true;
					// The head stays at full height showing progress until notifyRefreshDone folds
					// it away.
					setHeadHeight(headHeight);
					headView.setText("正在刷新...");
					listener.onRefresh();
				} else if (pull > 0) {
					setHeadHeight(0);
				}
				break;
			}
		}
		// Every event is still passed to the list, whether or not it changed the head.
		return super.dispatchTouchEvent(ev);
	}

	private void setHeadHeight(int height) {
		headView.getLayoutParams().height = height;
		// requestLayout is needed for a changed LayoutParams height to take effect.
		headView.requestLayout();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops. view.getCount() includes the head and foot, so the
		// foot must be the last visible row.
		if (scrollState == SCROLL_STATE_IDLE && enableMore && !loading && !noMore
				&& footView.getVisibility() == View.VISIBLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loading = true;
			footView.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
