/*
 * Wraps one DiskLruCache read; only this package can create one, and index picks the value slot.
 */
package com.sylatia.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

public class CacheSnapshot {

	private final DiskLruCache.Snapshot snapshot;

	CacheSnapshot(DiskLruCache.Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	public InputStream getInputStream(int index) {
		return snapshot.getInputStream(index);
	}
}
