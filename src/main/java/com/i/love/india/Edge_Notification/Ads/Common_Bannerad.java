/*
 * Loads a standard banner request into the given AdView after making it visible.
 */
package com.i.love.india.Edge_Notification.Ads;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Common_Bannerad {


    public void loadbannerad(AdView mAdview) {
        mAdview.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

    }

}
