/*
 * Runtime permission request built with PermissionBuilder. request() checks each permission and
 * asks the system only for the missing ones, or calls onGranted at once if none are missing. While
 * waiting, it parks itself in the static pending field. BaseActivity hands the system's answer to
 * the static onRequestPermissionsResult, which reports to that request. Only one request can wait
 * at a time: a second request() replaces the first.
 */
package com.tormetor.birthdaymoviemaker.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Answers carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 101;
    // The request waiting for the system's answer, handed on by BaseActivity
    private static PermissionManager pending;

    private final Activity activity;
    private final String[] permissions;
    private final PermissionCallback callback;

    private PermissionManager(PermissionBuilder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        callback = builder.callback;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        // Without setPermissions the list is empty, so request() grants straight away.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // If setCallback was never called, callback is null here and this throws.
            callback.onGranted();
        } else {
            // Set before asking, because the answer arrives later in a separate call.
            pending = this;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pending;
        if (requestCode != REQUEST_CODE || manager == null) {
            return;
        }
        // Cleared before any callback runs, so a callback can start a new request and a repeated
        // answer is ignored.
        pending = null;
        for (int i = 0; i < permissions.length; i++) {
            // The first refusal wins: for [READ, WRITE] with results [GRANTED, DENIED], only
            // onDenied(WRITE) is called.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                manager.callback.onDenied(permissions[i]);
                return;
            }
        }
        // an interrupted request answers with no permissions: neither granted nor denied
        if (permissions.length > 0) {
            manager.callback.onGranted();
        }
    }

    public static class PermissionBuilder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private PermissionCallback callback;

        public PermissionBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionBuilder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionBuilder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionManager build() {
            return new PermissionManager(this);
        }
    }
}
