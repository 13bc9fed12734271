/*
 * Shares one DiskLruCache among all callers that open the same directory, keyed by absolute path
 * and counted per directory. open creates the cache on first use and adds one to the count, each
 * handle's close takes one off, and the last close drops both map entries and closes the
 * underlying cache. Both static maps are read and written only while holding the lock on caches.
 */
package com.sylatia.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands on to DiskLruCache. Every open of the same directory shares one DiskLruCache, so entries
 * written through one DiskCache are seen by the others; it is closed when the last one is closed.
 */
public class DiskCache {

	private static final Map<File, DiskLruCache> caches = new HashMap<File, DiskLruCache>();

	/**
	 * This holds the number of open, not yet closed DiskCache handles for each directory in
	 * caches.
	 */
	private static final Map<File, Integer> users = new HashMap<File, Integer>();

	private final File dir;

	private final DiskLruCache cache;

	private boolean closed = false;

	private DiskCache(File dir, DiskLruCache cache) {
		this.dir = dir;
		this.cache = cache;
	}

	public static DiskCache open(File dir, int appVersion, int valueCount, long maxSize) throws IOException {
		// Using the absolute file as the key means a relative File and an absolute File for the
		// same directory map to one entry.
		File key = dir.getAbsoluteFile();
		synchronized (caches) {
			DiskLruCache cache = caches.get(key);
			if (cache == null) {
				// Only the first open's appVersion, valueCount and maxSize take effect, and later
				// opens get the existing cache whatever they pass. If DiskLruCache.open throws,
				// neither map is changed.
				cache = DiskLruCache.open(key, appVersion, valueCount, maxSize);
				caches.put(key, cache);
				users.put(key, 0);
			}
			users.put(key, users.get(key) + 1);
			return new DiskCache(key, cache);
		}
	}

	/**
	 * Null when there is no readable entry for key.
	 */
	public CacheSnapshot get(String key) throws IOException {
		DiskLruCache.Snapshot snapshot = cache.get(key);
		return snapshot == null ? null : new CacheSnapshot(snapshot);
	}

	/**
	 * Null when another edit of key is in progress.
	 */
	public CacheEditor edit(String key) throws IOException {
		DiskLruCache.Editor editor = cache.edit(key);
		return editor == null ? null : new CacheEditor(editor);
	}

	public void flush() throws IOException {
		cache.flush();
	}

	/**
	 * Closing twice counts once.
	 */
	public void close() throws IOException {
		synchronized (caches) {
			if (closed) {
				return;
			}
			closed = true;
			int left = users.get(dir) - 1;
			users.put(dir, left);
			// For example, two opens give a count of 2; the first close leaves 1 and keeps the
			// cache, and the second reaches 0 and closes it.
			if (left == 0) {
				caches.remove(dir);
				users.remove(dir);
				cache.close();
			}
		}
	}
}
