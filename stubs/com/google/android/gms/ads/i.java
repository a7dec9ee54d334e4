// Stand-in for Google Mobile Ads' MobileAds entry point, under the name the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.t.c_2;

public class i {

    // initialize
    public static void a(Context context, String appId) {
    }

    // getRewardedVideoAdInstance
    public static c_2 a(Context context) {
        return new c_2();
    }
}
