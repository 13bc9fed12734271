/*
 * Wraps one DiskLruCache edit, and only this package can create one; index picks the entry's value
 * slot, and commit or abort ends the edit.
 */
package com.sylatia.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

public class CacheEditor {

	private final DiskLruCache.Editor editor;

	CacheEditor(DiskLruCache.Editor editor) {
		this.editor = editor;
	}

	public OutputStream newOutputStream(int index) throws IOException {
		return editor.newOutputStream(index);
	}

	public void commit() throws IOException {
		editor.commit();
	}

	public void abort() throws IOException {
		editor.abort();
	}
}
