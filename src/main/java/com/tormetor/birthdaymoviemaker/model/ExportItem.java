package com.tormetor.birthdaymoviemaker.model;

import android.net.Uri;

public class ExportItem {

    public String path;
    public String name;
    public Uri uri;

    public int height, width;
}
