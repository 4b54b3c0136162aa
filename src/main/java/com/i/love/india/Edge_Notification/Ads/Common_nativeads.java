/*
 * Loads one native ad through the ads SDK's AdLoader, using the ad unit id from the google_native
 * string resource, and builds a bare view for it: a UnifiedNativeAdView holding only a headline
 * TextView. The activity given to the constructor is the context for the loader and for every view
 * built.
 */
package com.i.love.india.Edge_Notification.Ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.i.love.india.Edge_Notification.R;

public class Common_nativeads {

    private final Activity activity;

    public Common_nativeads(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for a native ad and shows it in the frame once one loads. Until then the frame stays
     * empty.
     */
    public void GoogleNativeload(final FrameLayout frameLayout) {
        // No ad listener is set, so a failed load has no handler and the frame keeps whatever it
        // already holds.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.google_native))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(unifiedNativeAd.getHeadline());
                    adView.addView(headline);
                    // The headline child is registered with the ad view before setNativeAd, so the
                    // SDK knows which view shows the headline.
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(unifiedNativeAd);
                    // Clearing first makes each loaded ad replace the frame's contents, so
                    // repeated calls never stack ad views.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
