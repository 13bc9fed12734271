package com.sylatia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded pages of a paper search: pageSize is the last loaded page, factor the page length.
 */
public class Pagination {
	private int total;
	private int factor;
	private int pageSize;
	private List<Paper> items = new ArrayList<Paper>();
	private List<String> history;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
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
	 * The page to load next: pageSize + 1 while the loaded pages hold fewer than total papers,
	 * else pageSize itself.
	 */
	public int getPageCount() {
		return pageSize * factor < total ? pageSize + 1 : pageSize;
	}
}
