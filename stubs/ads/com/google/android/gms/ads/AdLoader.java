/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves. Only the members the app calls; every load answers "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads no native ad: the loaded listener is never called. */
public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
