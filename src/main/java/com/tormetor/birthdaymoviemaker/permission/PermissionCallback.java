/*
 * Outcome of a PermissionManager request: all permissions granted, or the first one refused.
 */
package com.tormetor.birthdaymoviemaker.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String deniedPermission);
}
