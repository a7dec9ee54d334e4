package com.tormetor.birthdaymoviemaker.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.t.c_2;
import com.tormetor.birthdaymoviemaker.R;

public class AdManager {

    private static AdManager instance = null;
    private static h interstitialAd;

    public static c_2 videoAd;

    public static AdManager getInstance(Context context) {
        if(instance == null) {
            instance = new AdManager();
            i.a(context, context.getString(R.string.app_id));
            videoAd = i.a(context);
            videoAd.a(null);
        }
        return instance;
    }

    public static void loadBanner(final AdView adView) {
        adView.setAdListener(new b_2() {
            @Override
            public void a(int errorCode) {
                super.a(errorCode);
            }

            @Override
            public void d() {
                super.d();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.a(buildAdRequest());
    }

    public static void loadInterstitial(final Context context) {

        interstitialAd = new h(context);
        interstitialAd.a(context.getString(R.string.fullscreen_ad_id));
        interstitialAd.a(buildAdRequest());
        interstitialAd.a(new b_2() {
            @Override
            public void a() {
                super.a();
                // Request the next interstitial once this one is done
                interstitialAd.a(buildAdRequest());
            }
        });
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd.b();
    }

    public static d_2 buildAdRequest() {
        d_2.a_2 builder = new d_2.a_2();
        return builder.a();
    }

    public static void showInterstitial() {

        if(interstitialAd.b()) {
            interstitialAd.c();
        }
    }

}
