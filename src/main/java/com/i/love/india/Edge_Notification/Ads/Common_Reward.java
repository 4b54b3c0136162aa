/*
 * Loads a rewarded ad and shows it on request, falling back to an interstitial from
 * Common_Intettitiad. loadGReward must run before showGReward, which reads the rewarded ad it
 * creates. If the rewarded load fails, the fallback interstitial is created and starts loading.
 * Later, showGReward shows the rewarded ad if it is ready. Otherwise, or if it fails to display,
 * it shows the fallback interstitial if one exists and has loaded. The reward, open and close
 * callbacks take no action.
 */
package com.i.love.india.Edge_Notification.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.i.love.india.Edge_Notification.R;

public class Common_Reward {
    /**
     * Replaced by a new instance on each loadGReward call.
     */
    private RewardedAd rewardedAd;
    private Activity context;
    /**
     * Null until a rewarded load fails, so the fallback branches in showGReward check for null
     * first.
     */
    private Common_Intettitiad common_intettitiad;

    public Common_Reward(Activity context) {
        this.context = context;
    }

    public void loadGReward() {
        // The ad unit id comes from the app's string resources.
        rewardedAd = new RewardedAd(context,
                context.getString(R.string.google_rewad));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Fall back to an interstitial when the rewarded ad can't load
                common_intettitiad = new Common_Intettitiad(context);
                // Starts loading the fallback now, so it may be ready by the time showGReward is
                // called.
                common_intettitiad.Intertitial_Google();
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

    }

    /**
     * Shows the rewarded ad once it has finished loading; after a failed load, the interstitial
     * made in its place.
     */
    public void showGReward() {
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Null here means the earlier load succeeded and no fallback was made, so
                    // nothing else is shown.
                    if (common_intettitiad != null) {
                        common_intettitiad.showAdmobInterstitial();
                    }
                    // Ad failed to display.
                }
            };
            rewardedAd.show(context, adCallback);
        } else if (common_intettitiad != null) {
            common_intettitiad.showAdmobInterstitial();
        }


    }
}
