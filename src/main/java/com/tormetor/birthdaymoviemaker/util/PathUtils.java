/*
 * Builds paths in an app-named TMP folder on external storage for the song and for numbered video
 * frames, and turns a uri into a filesystem path. getPath first maps storage-provider document
 * uris either to a plain path or to a content uri with an _id filter. It then reads the _data
 * column for content uris or takes the path of file uris, and returns null for anything it cannot
 * resolve.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.tormetor.birthdaymoviemaker.R;

import java.io.File;
import java.net.URISyntaxException;

public class PathUtils {

    // The storage environment variables are read, their values are not used
    static {
        System.getenv("EMULATED_STORAGE_SOURCE");
        System.getenv("EMULATED_STORAGE_TARGET");
        System.getenv("EXTERNAL_STORAGE");
    }

    public static String getSongPath(Context context) {

        // Creates the TMP folder when it is missing, then returns the fixed birthday_song.mp3 path
        // inside it.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "TMP/");

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/birthday_song.mp3";
    }

    public static String getFramePath(Context context, int frame) {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "TMP/");

        if (!file.exists()) {
            file.mkdirs();
        }

        // Zero-pads the frame number to five digits, so frame 7 gives frame_00007.jpg and names up
        // to 99999 sort in frame order; larger numbers just get longer.
        String name = "frame_" + String.format("%05d", frame) + ".jpg";

        return file.getAbsolutePath() + "/" + name;
    }

    @SuppressLint({"NewApi"})
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String[] pathData;
        String whereClause = null;
        String[] whereArgs = null;
        Uri contentUri = uri;
        boolean isKitKat = true;
        // Document uris exist only from API 19, so older versions go straight to the scheme
        // checks.
        if (Build.VERSION.SDK_INT < 19) {
            isKitKat = false;
        }
        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                // An id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, and only
                // the second part is appended to the external storage root.
                pathData = DocumentsContract.getDocumentId(uri).split(":");
                return Environment.getExternalStorageDirectory() + "/" + pathData[1];
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // newer Android names some downloads by a prefixed id, which this lookup cannot find
                if (!id.matches("\\d+")) {
                    return null;
                }
                contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // An id such as image:42 gives type image, which selects the images table, and id
                // 42 for the _id filter.
                pathData = DocumentsContract.getDocumentId(uri).split(":");
                String type = pathData[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                whereClause = "_id=?";
                whereArgs = new String[]{pathData[1]};
            }
        }
        if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            String[] projection = new String[]{"_data"};
            // Try-with-resources closes the cursor, and any exception while querying or reading is
            // swallowed so the method returns null.
            try (Cursor cursor = context.getContentResolver().query(contentUri, projection, whereClause, whereArgs, null)) {
                int column_index = cursor.getColumnIndexOrThrow("_data");
                // Only the first matching row is used; an empty result falls through to null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
