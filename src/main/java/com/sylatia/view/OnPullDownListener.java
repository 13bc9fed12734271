/*
 * These are the callbacks ScrollRefreshAndMoreListView makes. After each one it makes no further
 * call of that kind until the caller tells it the refresh or load has ended.
 */
package com.sylatia.view;

/**
 * Called by ScrollRefreshAndMoreListView when the list is pulled down past its head, and when it
 * is scrolled to its last row while more may be loaded.
 */
public interface OnPullDownListener {

	void onRefresh();

	void onLoadMore();
}
