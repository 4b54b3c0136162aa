/*
 * Creates one interstitial ad from the unit id in the app's string resources and shows it on
 * request. Intertitial_Google must run before showAdmobInterstitial, because the ad object is only
 * made there. The attached listener keeps a fresh ad loading after each one is dismissed, so later
 * calls can show again.
 */
package com.i.love.india.Edge_Notification.Ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.i.love.india.Edge_Notification.R;

public class Common_Intettitiad {

    /**
     * Stays null until Intertitial_Google runs; showAdmobInterstitial relies on it being set.
     */
    private InterstitialAd mInterstitialAdMob;
    private Context context;

    public Common_Intettitiad(Context context) {
        this.context=context;
    }

    /**
     * Each call replaces the held ad with a new one and starts its load at once.
     */
    public void Intertitial_Google() {
        mInterstitialAdMob = new InterstitialAd(context);
        mInterstitialAdMob.setAdUnitId(context.getString(R.string.Google_Intertitial));
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        // Only the close event does work.
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Preload the next interstitial once this one is dismissed
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
            }
        });
    }



    /**
     * Does nothing if the ad is still loading or failed to load.
     */
    public void showAdmobInterstitial() {
        if (mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
