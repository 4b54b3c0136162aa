/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves. Only the members the app calls; every load answers "no fill".
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
