/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves. Only the members the app calls; every load answers "no fill".
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
