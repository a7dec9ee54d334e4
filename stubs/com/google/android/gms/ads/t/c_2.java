// Stand-in for Google Mobile Ads' RewardedVideoAd, under the name the app calls: it never serves a video.
package com.google.android.gms.ads.t;

public class c_2 {

    // setRewardedVideoAdListener
    public void a(Object listener) {
    }
}
