/*
 * Shows the splash layout, prepares the interstitial helper and starts Mobile Ads, then opens
 * Home_Activity after 4000 ms and finishes. The delay runs through a Handler and a
 * GoToMainRunnable that are both kept in fields, so onDestroy can cancel the same pending
 * callback. GoToMainScreen starts the home screen, hides the progress bar, asks the helper to show
 * its interstitial and then closes the splash.
 */
package com.i.love.india.Edge_Notification.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.i.love.india.Edge_Notification.Ads.Common_Intettitiad;
import com.i.love.india.Edge_Notification.R;

public class SplashActivity extends AppCompatActivity {

    Context context;
    InterstitialAd mInterstitialAdMob;
    private ProgressBar progess;
    private Common_Intettitiad common_intettitiad;
    private Handler handler;
    private GoToMainRunnable goToMainRunnable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progess = findViewById(R.id.progess);
        // The helper is created and loaded here so it has the four-second delay to get ready
        // before showAdmobInterstitial is called.
        common_intettitiad = new Common_Intettitiad(SplashActivity.this);
        common_intettitiad.Intertitial_Google();

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });
        // Set before the callback is posted, so GoToMainScreen always finds a context when it
        // runs.
        this.context = this;
        // Created in onCreate, so it is bound to the main thread and the navigation runs on the UI
        // thread.
        handler = new Handler();
        goToMainRunnable = new GoToMainRunnable() ;
        handler.postDelayed(goToMainRunnable, 4000);
    }

    /** A splash left before the four seconds are up opens nothing afterwards. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goToMainRunnable);
        super.onDestroy();
    }

    public void GoToMainScreen(){
        Intent intent = new Intent(context, Home_Activity.class);
        // If Home_Activity is already in the task, the activities above it are finished rather
        // than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        progess.setVisibility(View.GONE);
        common_intettitiad.showAdmobInterstitial();
        // Finishing here takes the splash off the back stack, so Back from the home screen does
        // not return to it.
        finish();
    }

    /**
     * Kept as a named instance so removeCallbacks can match the exact object that was posted.
     */
    class GoToMainRunnable implements Runnable {
        GoToMainRunnable(){}

        @Override
        public void run() {
            GoToMainScreen();
        }

    }
}
