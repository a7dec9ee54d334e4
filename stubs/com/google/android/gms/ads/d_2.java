// Stand-in for Google Mobile Ads' AdRequest and its Builder, under the names the app calls.
package com.google.android.gms.ads;

public class d_2 {

    public static class a_2 {
        // build
        public d_2 a() {
            return new d_2();
        }
    }
}
