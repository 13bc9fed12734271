/*
 * Writes a Bitmap to the given path as a JPEG at quality 100, replacing any file already there. A
 * path that cannot be opened is only logged. When the stream did open, it is flushed and closed in
 * the finally block.
 */
package com.sylatia.util;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    private static float defaultWidth = 10.0f;
    private static float defaultHeight = 10.0f;
    private static int defaultSize = 10;

    public static void saveBitmap(Bitmap bm, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
