/*
 * Plain holder for the uri of one image.
 */
package com.tormetor.birthdaymoviemaker.model;

import android.net.Uri;

public class ImageItem {

    public Uri uri;
    
}
