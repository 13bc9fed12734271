/*
 * Result holding string values by key, read through getValue.
 */
package com.sylatia.wechat.result;

import java.util.HashMap;
import java.util.Map;

public class MapResult extends Result {

	private Map data = new HashMap();

	public MapResult() {

	}

	public MapResult(Map data) {
		setMap(data);
	}

	public String getValue(String key) {
		return (String) this.data.get(key);
	}

	public Map getMap() {
		return data;
	}

	/**
	 * A null map is ignored, so getMap never returns null.
	 */
	public void setMap(Map data) {
		if (data != null) {
			this.data = data;
		}
	}

	public String toString() {
		return "MapResult [data=" + data + ", status=" + status + "]";
	}
}
