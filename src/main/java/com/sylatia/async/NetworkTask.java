/*
 * Fetches an API result, passing on any disk-cached copy first and then refreshing it from the
 * network. doInBackground parses a cached entry for the callback's onDataReady. It then requests
 * the key with params, streams the response into the cache when storage is set, and converts each
 * success with the ResultConverter. Key, params and converter are set before start.
 */
package com.sylatia.async;

import com.sylatia.XunluApplication;
import com.sylatia.api.ApiRequest;
import com.sylatia.api.ApiService;
import com.sylatia.wechat.result.Result;
import com.sylatia.parser.DefaultParser;
import com.sylatia.parser.ResultParser;
import com.sylatia.util.CacheEditor;
import com.sylatia.util.CacheSnapshot;
import com.sylatia.util.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class NetworkTask extends CallbackTask {

	private String key;

	private Map params = new HashMap();

	private ResultParser strategy = new DefaultParser();
	
	/**
	 * Stays null unless setParser is called; every successful result is converted through it.
	 */
	private ResultConverter parser = null;

	private DiskCache storage = null;

	
	private boolean offline = false;

	private CacheSnapshot openInput(String key) throws IOException {
		if (storage != null) {
			return storage.get(key);
		}
		return null;
	}

	private String buildPath() {
		// The uid param, when present, goes into the cache key: uid 42 gives digestKey(key, "42").
		return params.containsKey("uid") ? ApiService.digestKey(key, String.valueOf(params.get("uid"))) : ApiService
				.digestKey(key);
	}

	private CacheEditor openOutput(String key) throws IOException {
		if (storage != null) {
			return storage.edit(key);
		}
		return null;
	}

	private void flushCache() throws IOException {
		if (storage != null) {
			storage.flush();
		}
	}

	private void closeCache() throws IOException {
		if (storage != null) {
			storage.close();
		}
	}

	/**
	 * Closes and drops storage so that later cache calls do nothing; a failure to close is
	 * ignored.
	 */
	public void release() {

		if (storage != null) {
			try {
				storage.close();
			} catch (IOException e) {}
			storage = null;
		}
	}

	public void setStrategy(ResultParser strategy) {
		this.strategy = strategy;
	}
	
	public void setParser(ResultConverter parser) {
		this.parser = parser;
	}

	public void setStorage(DiskCache storage) {
		this.storage = storage;
	}

	public void notifyResult(Object data) {
		// When called from doInBackground this runs on the worker thread, so onDataReady must not
		// touch views.
		if (callback != null && callback instanceof NetworkResultCallback) {
			((NetworkResultCallback)callback).onDataReady(data);
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	@Override
	protected Object doInBackground(Object... dummy) {
		Object data = null;
		
		boolean editSuccess = false;

		String path = buildPath();

		try {
			CacheSnapshot snapshot = openInput(path);
			if (snapshot != null) {
				InputStream is = snapshot.getInputStream(0);
				Result r = ApiRequest.parseStream(is, params, strategy);
				// Cached data is only a preview; unless the device is offline, the network request
				// below still runs.
				if (r.isSuccess()) {
					notifyResult(parser.convert(r));
				}
			}
		} catch (IOException ignore) {
		}
		
		// When offline, the task closes the cache and stops after any cached data, and is marked so
		// the callback gets null plus the error toast.
		if(!XunluApplication.isNetworkAvailable()) {
			offline = true;
			release();
			return data;
		}

		try {
			CacheEditor editor = openOutput(path);
			// With storage, the response streams into a cache entry that is committed only on
			// success and aborted otherwise.
			if (editor != null) {
				OutputStream os = editor.newOutputStream(0);
				Result r;
				try {
					r = ApiRequest.requestToStream(key, params, strategy, os);
				} catch (Exception e) {
					r = Result.createFail();
				}
				
				if (r.isSuccess()) {
					editor.commit();
					editSuccess = true;
					
					data = parser.convert(r);
				}else {
					editor.abort();
				}
			} else {
				Result r = ApiRequest.request(key, params, strategy);
				if (!r.isSuccess()) {
					return data;
				}
				data = parser.convert(r);
			}
		} catch (Exception e) {
			// Any other failure, such as a converter error, returns null to the callback.
			return data;
		} finally {
			try {
				// The cache is flushed only after a commit and closed in every case, so a task's
				// storage serves a single run.
				if(editSuccess)
					flushCache();
				closeCache();
			} catch (IOException ignore) {
			}
		}
		
		return data;
	}

	@Override
	protected void onPostExecute(Object result) {
        // offline is set only in this class's doInBackground, so subclasses that override it
        // always take the normal path.
        if(offline) {
        	if(callback !=null && callback instanceof NetworkResultCallback) {
        		((NetworkResultCallback)callback).showNetworkError();
        		((NetworkResultCallback)callback).onResult(null);
        	}
        }else {
    		super.onPostExecute(result);
        }
	}
}
