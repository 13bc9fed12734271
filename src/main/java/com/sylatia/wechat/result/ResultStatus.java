/*
 * The two outcomes a Result can carry, success and failure.
 */
package com.sylatia.wechat.result;

public enum ResultStatus {
	SUCC, FAIL;
}
