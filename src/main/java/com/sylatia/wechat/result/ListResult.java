/*
 * Result that collects objects in an ordered list; addData appends and getList returns that same
 * list.
 */
package com.sylatia.wechat.result;

import java.util.ArrayList;
import java.util.List;

public class ListResult extends Result {

	private List data = new ArrayList();

	public List getList() {
		return data;
	}

	public void addData(Object object) {
		data.add(object);
	}

	public String toString() {
		return "ListResult [data=" + data + ", status=" + status + "]";
	}
}
