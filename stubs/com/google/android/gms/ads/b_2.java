// Stand-in for Google Mobile Ads' AdListener, under the name the app calls: no ad ever calls it.
package com.google.android.gms.ads;

public abstract class b_2 {

    // ad closed
    public void a() {
    }

    // ad failed to load
    public void a(int errorCode) {
    }

    // ad loaded
    public void d() {
    }
}
