/*
 * Plain public holder for a bucket's name and id, a uri, a cover id and a width.
 */
package com.tormetor.birthdaymoviemaker.model;

import android.net.Uri;

public class ExportItem {

    public String bucketName;
    public String bucketId;
    public Uri uri;

    public int coverId, width;
}
