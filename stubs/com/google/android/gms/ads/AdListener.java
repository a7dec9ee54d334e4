// Stand-in for Google Mobile Ads' AdListener (not served by the registry): no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
