/*
 * Static home of the frame being composed, plus a writer that saves a bitmap as a JPEG file.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapStore {

    // The frame being composed for the export
    public static Bitmap currentBitmap;

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90; an existing file is overwritten, and the stream is closed even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
