/*
 * Wraps the Google Mobile Ads calls behind static methods. getInstance initializes the SDK once
 * and creates the rewarded video object, loadBanner and loadInterstitial start requests, and
 * showInterstitial displays the full-screen ad only once it has finished loading. The interstitial
 * is held in one static field that the later calls share. For that reason loadInterstitial must
 * run before isInterstitialLoaded or showInterstitial, since both dereference that field.
 */
package com.tormetor.birthdaymoviemaker.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.tormetor.birthdaymoviemaker.R;

public class AdManager {

    private static AdManager instance = null;
    private static InterstitialAd interstitialAd;

    public static RewardedVideoAd videoAd;

    /**
     * Lazy singleton: the SDK setup below runs only on the first call, and later calls ignore
     * their context and return the same instance.
     */
    public static AdManager getInstance(Context context) {
        if(instance == null) {
            instance = new AdManager();
            MobileAds.initialize(context, context.getString(R.string.app_id));
            videoAd = MobileAds.getRewardedVideoAdInstance(context);
            videoAd.setRewardedVideoAdListener(null);
        }
        return instance;
    }

    public static void loadBanner(final AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner stays hidden until it has content; a failed load leaves its
                // visibility as it was.
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(buildAdRequest());
    }

    public static void loadInterstitial(final Context context) {

        // Each call replaces the shared interstitial, so any earlier interstitial and its listener
        // are dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.fullscreen_ad_id));
        interstitialAd.loadAd(buildAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Request the next interstitial once this one is done
                interstitialAd.loadAd(buildAdRequest());
            }
        });
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd.isLoaded();
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void showInterstitial() {

        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
