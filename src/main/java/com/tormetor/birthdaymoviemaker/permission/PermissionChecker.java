package com.tormetor.birthdaymoviemaker.permission;

import android.Manifest;

public class PermissionChecker {

    // The storage permissions that the photo picker and the video export need
    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
