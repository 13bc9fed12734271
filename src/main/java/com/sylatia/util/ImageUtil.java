/*
 * Reads a whole InputStream into a UTF-8 string, the way HttpPoster does. Also saves a bitmap as a
 * file in the public Pictures folder and then announces that file to the media scanner.
 */
package com.sylatia.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Reads the whole stream as UTF-8 and closes it. Returns null on a read error.
	 */
	public static String readString(InputStream is) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The stream is read in 8 KB chunks until read returns -1. Decoding happens once at
			// the end, so a multi-byte character split across two chunks stays whole.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			is.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Saves the bitmap as a JPEG in the public Pictures folder and asks the media scanner to add it
	 * to the gallery. Returns whether the file was written.
	 */
	public static boolean saveBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sylatia");
		dir.mkdirs();
		// The file is named after the current time in milliseconds, so saves made at different
		// moments get separate files.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		BitmapSaver.saveBitmap(bitmap, file.getPath());
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		// The result depends only on whether the file exists afterwards. The mkdirs result is not
		// looked at, and the scan broadcast is sent either way.
		return file.exists();
	}
}
