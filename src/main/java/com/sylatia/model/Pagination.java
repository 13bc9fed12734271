/*
 * Accumulates the pages of one paper search: items grows with each loaded page through addItems,
 * and getNextPage combines page, limit and total to tell what to fetch next.
 */
package com.sylatia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded pages of a paper search: page is the last loaded page, limit the page length.
 */
public class Pagination {
	private int total;
	private int limit;
	private int page;
	private List<Paper> items = new ArrayList<Paper>();
	private List<String> history;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<Paper> getItems() {
		return items;
	}

	public void setItems(List<Paper> items) {
		this.items = items;
	}

	public void addItems(List<Paper> papers) {
		items.addAll(papers);
	}

	public void setHistory(List<String> history) {
		this.history = history;
	}

	/**
	 * The page to load next: page + 1 while the loaded pages hold fewer than total papers,
	 * else page itself.
	 */
	public int getNextPage() {
		// Example: page 2, limit 20 and total 45 give 40 < 45, so 3; page 3 gives 60, not below
		// 45, so it stays 3. With limit 0 the product is 0, so the page keeps advancing while
		// total is above 0.
		return page * limit < total ? page + 1 : page;
	}
}
