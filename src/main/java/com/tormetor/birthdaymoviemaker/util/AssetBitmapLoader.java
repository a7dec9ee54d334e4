/*
 * Bitmap helpers for assets and photos. load decodes in two passes, reading the size first and
 * then decoding at the factor from calculateInSampleSize. applyOrientation rotates a bitmap as its
 * file's EXIF says, and scaleBitmap fits one into a box.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {

    // Decodes an asset, sampled down to about the requested size
    public static Bitmap load(Context context, String assetPath, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the dimensions into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The asset is opened again because the first pass consumed the stream.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    // The largest power of two that keeps both sides at least the requested size
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // For a 4000x3000 image and 1000x700: 2 gives 2000x1500 (kept), 4 gives 1000x750 (kept), 8
        // gives 500 wide, which is too small, so the result is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // Turns the bitmap upright as the photo's EXIF orientation says
    public static Bitmap applyOrientation(File file, Bitmap bitmap) throws IOException {
        int orientation = new ExifInterface(file.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Normal, flipped and any other orientations return the same bitmap untouched.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap with width and height swapped for 90 and 270; the input bitmap is
        // not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Scales the bitmap to fit the requested box, keeping its proportions
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // The smaller ratio wins: 2000x1000 into 1080x1080 gives ratios 0.54 and 1.08, so 0.54 and
        // a 1080x540 result.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
