/*
 * Plain holder for a public list of image items.
 */
package com.tormetor.birthdaymoviemaker.model;

import java.util.ArrayList;

public class Gallery {

    public ArrayList<ImageItem> images;
}
