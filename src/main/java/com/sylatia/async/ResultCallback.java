/*
 * Receives a CallbackTask's result on the UI thread, from onPostExecute.
 */
package com.sylatia.async;

public interface ResultCallback {

	void onResult(Object result);
	
}
