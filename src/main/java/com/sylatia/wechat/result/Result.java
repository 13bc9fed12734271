/*
 * Base outcome of an API call: an optional data object and a SUCC or FAIL status.
 */
package com.sylatia.wechat.result;

public class Result {

	private Object data = null;
	protected ResultStatus status;

	/**
	 * Defaults to success; createFail builds the failed form with no data.
	 */
	public Result() {
		status = ResultStatus.SUCC;
	}

	public Result(Object data, ResultStatus status) {
		this.data = data;
		this.status = status;
	}

	public static Result createFail() {
		return new Result(null, ResultStatus.FAIL);
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * A null status counts as failure.
	 */
	public boolean isSuccess() {
		return status == ResultStatus.SUCC;
	}

	public String toString() {
		return "Result [data=" + data + ", status=" + status + "]";
	}
}
