/*
 * Result with no payload of its own; toString shows only the status.
 */
package com.sylatia.wechat.result;

public class SimpleResult extends Result {

	public String toString() {
		return "SimpleResult [status=" + status + "]";
	}
}
