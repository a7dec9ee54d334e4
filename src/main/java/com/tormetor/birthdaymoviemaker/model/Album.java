/*
 * Holds one album of images: its title, a uri, a stored image count and the list of its image
 * items.
 */
package com.tormetor.birthdaymoviemaker.model;

import android.net.Uri;

import java.util.ArrayList;

public class Album {

    private String title;
    private Uri uri;
    private int imageCount;

    public ArrayList<ImageItem> images;

    /**
     * Only title, uri, imageCount and list are kept; name, count and startingId are accepted but
     * not stored, and the list is held by reference rather than copied.
     */
    public Album(String name, String title, int count, int startingId, Uri uri, int imageCount, ArrayList<ImageItem> list) {
        this.title = title;
        this.uri = uri;
        this.imageCount = imageCount;

        this.images = list;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public int getImageCount() {
        return imageCount;
    }
}
