/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves. Only the members the app calls; every load answers "no fill".
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
