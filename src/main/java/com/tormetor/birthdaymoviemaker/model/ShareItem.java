/*
 * Immutable value describing one share target: a numeric id, an icon, a display name and an app
 * package name. Equality and hashing cover all four fields, so two items built from the same
 * arguments compare equal and hash alike.
 */
package com.tormetor.birthdaymoviemaker.model;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ShareItem {
    private final int id;
    private final Drawable icon;
    private final String name;
    private final String packageName;

    /**
     * Name and packageName must be non-null, or the checks throw before any field is set; the icon
     * is not checked and may be null.
     */
    public ShareItem(int id, Drawable drawable, String name, String packageName) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(packageName, "pckg");
        this.id = id;
        this.icon = drawable;
        this.name = name;
        this.packageName = packageName;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public boolean equals(Object obj) {
        // The same reference is equal at once. Otherwise the other object must be a ShareItem with
        // a matching id and equal icon, name and package, where two nulls count as equal.
        if (this != obj) {
            if (obj instanceof ShareItem) {
                ShareItem shareItem = (ShareItem) obj;
                if (this.id == shareItem.id && Intrinsics.areEqual(this.icon, shareItem.icon) && Intrinsics.areEqual(this.name, shareItem.name) && Intrinsics.areEqual(this.packageName, shareItem.packageName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in order with factor 31, counting a null as 0; with id 2 and every
        // other field null the result is ((2*31)*31)*31 = 59582.
        int i = this.id * 31;
        Drawable drawable = this.icon;
        int packageHash = 0;
        int hashCode = (i + (drawable != null ? drawable.hashCode() : 0)) * 31;
        String name = this.name;
        int hashCode2 = (hashCode + (name != null ? name.hashCode() : 0)) * 31;
        String packageName = this.packageName;
        if (packageName != null) {
            packageHash = packageName.hashCode();
        }
        return hashCode2 + packageHash;
    }

    public String toString() {
        return "Share(id=" + this.id + ", drawable=" + this.icon + ", name=" + this.name + ", pckg=" + this.packageName + ")";
    }
}
