/*
 * Lets a GridView show footer rows by wrapping the caller's adapter in FooterAdapter, which adds
 * blank cells and one row of cells per footer. addFooterView wraps each footer in a
 * FullWidthLayout that measures it at the grid's inner width, so the footer spreads across the
 * rest of its row. The wrapper needs the column count, which onMeasure copies from the grid,
 * refreshing the adapter whenever it changes. Changes in the caller's adapter are forwarded
 * through a DataSetObserver.
 */
package com.sylatia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with footer views, each a whole row below the items. Item positions are the
 * adapter's own; the cells after them are not selectable.
 */
public class FooterGridView extends GridView {

	private final List<View> footers = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public FooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view) {
		// FooterAdapter hands out this holder, not the view itself, as the footer's first cell.
		FrameLayout holder = new FullWidthLayout(getContext());
		holder.addView(view);
		footers.add(holder);
		// Footers added before setAdapter are counted as soon as an adapter exists.
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each call wraps the adapter anew, with columns back at 1 until the next measure.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The footer rows depend on the column count, known only once measured.
		if (footerAdapter != null && getNumColumns() > 0 && footerAdapter.columns != getNumColumns()) {
			// notifyDataSetChanged makes the grid lay out again with the new counts. It only runs
			// when the count has changed, so measuring does not repeat itself.
			footerAdapter.columns = getNumColumns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	/** Holds a footer at the width of the whole grid, though it sits in the first cell of its row. */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// For example, a grid 720 px wide with 16 px padding on each side measures its footers
			// at exactly 688 px, whatever the cell width.
			int width = FooterGridView.this.getMeasuredWidth() - FooterGridView.this.getPaddingLeft()
					- FooterGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * The items, then blank cells up to the end of their last row, then one row per footer: the
	 * footer in the first cell and blank cells of its height after it.
	 */
	private class FooterAdapter extends BaseAdapter {

		final ListAdapter items;
		/**
		 * Starting at 1 keeps the counts and the divisions valid before the first measure.
		 */
		int columns = 1;

		FooterAdapter(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int itemRowsEnd() {
			// This rounds the item count up to whole rows: 7 items in 3 columns give 9, so cells 7
			// and 8 are blanks, and 0 items give 0.
			return (items.getCount() + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// For example, 7 items, 3 columns and 2 footers give 9 + 6 = 15 cells, with the
			// footers in cells 9 and 12.
			return itemRowsEnd() + footers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			return position < items.getCount() ? items.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < items.getCount() ? items.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < items.getCount() && items.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return items.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps blank and footer cells out of view recycling, so a
			// footer holder is never handed back as convertView for an item.
			return position < items.getCount() ? items.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < items.getCount()) {
				return items.getView(position, convertView, parent);
			}
			// footer counts the cells after the item rows. A negative value means a blank in the
			// last item row: with 7 items in 3 columns, position 8 gives -1.
			int footer = position - itemRowsEnd();
			if (footer < 0) {
				// A blank cell in the last row of items keeps that row's height.
				View blank = items.getView(items.getCount() - 1, null, parent);
				blank.setVisibility(INVISIBLE);
				return blank;
			}
			// footer / columns picks the footer row and footer % columns the cell within it.
			// Position 13 in the example above gives footer 4, which is row 1, cell 1, a blank.
			View holder = footers.get(footer / columns);
			if (footer % columns == 0) {
				return holder;
			}
			View blank = new View(parent.getContext());
			// The blank takes the footer's last measured height, which is 0 before the footer has
			// been measured.
			blank.setMinimumHeight(holder.getMeasuredHeight());
			return blank;
		}
	}
}
