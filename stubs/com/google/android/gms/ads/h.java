// Stand-in for Google Mobile Ads' InterstitialAd, under the name the app calls: it is never loaded, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    // setAdUnitId
    public void a(String adUnitId) {
    }

    // loadAd
    public void a(d_2 request) {
    }

    // setAdListener
    public void a(b_2 listener) {
    }

    // isLoaded
    public boolean b() {
        return false;
    }

    // show
    public void c() {
    }
}
