// Stand-in for Google Mobile Ads' RewardedVideoAd (not served by the registry): it never serves a video.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(Object listener) {
    }
}
