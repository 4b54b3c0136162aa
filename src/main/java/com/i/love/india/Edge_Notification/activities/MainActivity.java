/*
 * Main screen: it sets up a toolbar with a navigation drawer, two feature tiles, a native ad slot
 * and, when the device is online, a grid of promoted items fetched with Retrofit. Each tile works
 * only when connected: it shows a progress dialog for two seconds, then opens its screen and asks
 * the shared interstitial helper to show an ad. The lighting tile first passes an EasyPermissions
 * check for phone-state access, and request code 108 ties the permission result back to that same
 * method. The drawer's fix-notification entry opens a dialog leading to the notification listener
 * settings. When that screen returns (code 501) without access, the saved edge switches are turned
 * off.
 */
package com.i.love.india.Edge_Notification.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.i.love.india.Edge_Notification.Ads.Common_Intettitiad;
import com.i.love.india.Edge_Notification.Ads.Common_nativeads;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Adepter;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Client;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Confige;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Interface;
import com.i.love.india.Edge_Notification.Asd_Api.Exit;
import com.i.love.india.Edge_Notification.Asd_Api.Grid_AdModel;
import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.Services.GalaxyNotificationService;
import com.i.love.india.Edge_Notification.utils.AppConstant;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {
    DrawerLayout drawer;
    TextView tvHeading;
    public Context context;
    Common_nativeads common_nativeads;
    ImageView imgBack;
    private RecyclerView adrecycle;
    private Ads_Adepter adsAdepter;
    /**
     * Permission set checked and requested by the lighting flow; onPermissionsDenied checks it
     * again.
     */
    String[] permsa = {Manifest.permission.READ_PHONE_STATE};
    private InterstitialAd mInterstitialAdMob;
    String playStoreUrl = "";
    /**
     * Created near the end of onCreate; the tile timers read it only when they finish, after a
     * tap, so it is set by then.
     */
    Common_Intettitiad common_intettitiad;
    TextView counter_text;
    Exit exit;
    /**
     * Shared by both tile flows; each timer shows it at the start and dismisses it in onFinish.
     */
    private ProgressDialog progressDialog;
    AppPrefrences appPrefrences;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the raw result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied and rerun the @AfterPermissionGranted(108) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a grant for code 108 reruns methodRequiresPhoneStatePermission through
     * its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Both branches show the app-settings dialog: the first when the user chose not to be
        // asked again, the second when phone-state access is still missing for any other reason.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else if (EasyPermissions.somePermissionDenied(this, permsa)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * EasyPermissions calls this again once code 108 is granted, so one tap without access only
     * requests it, and granting continues the flow with no second tap.
     */
    @AfterPermissionGranted(108)
    public void methodRequiresPhoneStatePermission() {
        if (EasyPermissions.hasPermissions(this, permsa)) {
            this.progressDialog.show();
            // 2000 ms total with 1000 ms ticks; onTick does nothing, so after about two seconds
            // onFinish opens the lighting screen, shows the interstitial and dismisses the dialog.
            new CountDownTimer(2000L, 1000L) {
                public void onFinish() {
                    startActivity(new Intent(MainActivity.this, LightingActivity.class));
                    common_intettitiad.showAdmobInterstitial();
                    progressDialog.dismiss();
                }

                public void onTick(long millisUntilFinished) {
                }
            }.start();
        } else {
            // The request code must equal the 108 in the annotation above, or a grant will not
            // resume this method.
            EasyPermissions.requestPermissions(this, getString(R.string.READ_PHONE_STATE), 108, permsa);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        exit = new Exit(this);
        playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        appPrefrences=new AppPrefrences(context);


        Toolbar toolbar = findViewById(R.id.base_toolbar1);
        counter_text = findViewById(R.id.counter_text);

        tvHeading = findViewById(R.id.tvHeading);
        imgBack = findViewById(R.id.imgBack);
        // The back arrow is hidden on this root screen; the drawer icon set below takes its place.
        imgBack.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait Few Second For Show Ads....");

        counter_text.setText("EDGE LIGHT");


        // Container for the promoted grid, made visible only after a successful response.
        final RelativeLayout ads = findViewById(R.id.gg);

        // The grid and its request are set up only when online; offline, adrecycle stays null and
        // no request is made.
        if (ConnectionUtils.isConnected(this)) {

            adrecycle = findViewById(R.id.adrecycle1);
            adrecycle.setLayoutManager(new GridLayoutManager(this, 3));
            adrecycle.setNestedScrollingEnabled(false);

            try {
                // The call is asynchronous; Retrofit on Android runs the callback on the main
                // thread, so views can be changed directly in it.
                Ads_Client.getClient().create(Ads_Interface.class).getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id).enqueue(new Callback<Grid_AdModel>() {
                    @Override
                    public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {


                        // Needs a body, a success flag of exactly 1 and a non-null list. Any other
                        // response, including an HTTP error with no body, leaves the grid empty
                        // and the container unchanged.
                        if (response.body() != null && response.body().getSuccess() == 1 && response.body().getCategorydata() != null) {
                            ads.setVisibility(View.VISIBLE);
                            adsAdepter = new Ads_Adepter(MainActivity.this, response.body().getCategorydata());
                            adrecycle.setAdapter(adsAdepter);

                        }

                    }

                    // Network failures are ignored, so the grid simply stays empty.
                    @Override
                    public void onFailure(Call<Grid_AdModel> call, Throwable t) {


                    }
                });
            } catch (Exception e) {
                // Catches only errors thrown while building or queuing the call, not failures
                // reported later to onFailure.
                e.printStackTrace();
            }


        }


        FrameLayout google_native_lay2 = findViewById(R.id.google_native_lay2);

        common_nativeads = new Common_nativeads(this);
        // The native ad loads whatever the connection state.
        common_nativeads.GoogleNativeload(google_native_lay2);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Replaces the default up arrow with the drawer icon.
            Drawable home_icon = getResources().getDrawable(R.drawable.ic_navi);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(home_icon);
        }

        RelativeLayout rel_lighting = findViewById(R.id.rel_lighting);
        RelativeLayout rel_Rcorner = findViewById(R.id.rel_Rcorner);
        rel_Rcorner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Connectivity is checked at tap time, not at creation.
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    MainActivity.this.progressDialog.show();
                    new CountDownTimer(2000L, 1000L) {
                        public void onFinish() {
                            // CLEAR_TOP clears any activities above an existing RoundViewActivity
                            // in the task.
                            context.startActivity(new Intent(context, RoundViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            common_intettitiad.showAdmobInterstitial();
                            progressDialog.dismiss();
                        }

                        public void onTick(long millisUntilFinished) {
                        }
                    }.start();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                }

            }
        });
        rel_lighting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (ConnectionUtils.isConnected(MainActivity.this)) {

                    // Permission handling and the delayed launch both happen inside this method.
                    methodRequiresPhoneStatePermission();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                }


            }


        });


        common_intettitiad = new Common_Intettitiad(this);
        // Preloads the interstitial so it can be ready when a tile timer finishes.
        this.common_intettitiad.Intertitial_Google();


        this.drawer = findViewById(R.id.drawer_layout);
        // The toggle listens to drawer slide events and links them to the toolbar icon.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawer.addDrawerListener(actionBarDrawerToggle);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false at the end means the tapped item is not marked as selected.
        switch (item.getItemId()) {

            case R.id.fix_notification:
                // Below KitKat this item does nothing, matching the version guard on the dialog's
                // OK button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    callDilaog(this);
                }
                break;

            case R.id.home:
                drawer.closeDrawers();
                break;

            case R.id.share:
                share();
                break;


            case R.id.privacy_policy:
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://apps.example/p/privacy-policy.html")));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://apps.example/p/privacy-policy.html")));
                }
                break;

            case R.id.rate_us:
                // Tries the web store page first and falls back to the market scheme if no app can
                // open it.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + context.getPackageName())));
                }
                break;
        }


        return false;
    }




    /**
     * Shows a full-screen dialog in a light theme. It holds a promoted grid, fetched the same way
     * as in onCreate, and an OK button that opens the notification listener settings with request
     * code 501.
     */
    public void callDilaog(Activity activity) {

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.setContentView(R.layout.fix_notification_dialog);
        dialog.setCancelable(true);

        final RecyclerView recyclerView = dialog.findViewById(R.id.AdsList);
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
        if (ConnectionUtils.isConnected(dialog.getContext())) {
            try {
                Ads_Client.getClient().create(Ads_Interface.class).getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id).enqueue(new Callback<Grid_AdModel>() {
                    @Override
                    public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {

                        if (response.body() != null && response.body().getSuccess() == 1 && response.body().getCategorydata() != null) {
                            // This replaces the adsAdepter field that held the main grid's
                            // adapter; the main RecyclerView keeps its own reference, so it still
                            // shows its items.
                            adsAdepter = new Ads_Adepter(dialog.getContext(), response.body().getCategorydata());
                            recyclerView.setAdapter(adsAdepter);
                        }

                    }

                    @Override
                    public void onFailure(Call<Grid_AdModel> call, Throwable t) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the dialog is not left on screen when the user comes back
                // from settings.
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(GalaxyNotificationService.getNotificationListenerSettingsIntent(), 501);
                }
            }
        });


        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 matches the request from callDilaog. The result code is ignored because access is
        // read from the system.
        if (requestCode == 501) {
            // Only turns the switches off; granting access does not turn them on.
            if (!AppConstant.checkNotificationAccess(this)) {
                appPrefrences.set_edge_switch_enableCall(false);
                appPrefrences.set_edge_switch_enableNotification(false);
            }
        }
    }

    public void share() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text ends with the store link built from the package name.
            String shareBody = "\nEdge Lighting & Edge Screen for Galaxy\n\n- Best Edge Lighting tool showing edge lighting when incoming call and Edge Screen- Edge Lighting Notification effect \n- Edge Rounded Corners\n- Beautiful notification icon with animation\n- Galaxy Edge Lighting\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            // Any failure to open the chooser is only logged, under an empty tag.
            Log.d("", e.toString());
        }
    }

    /**
     * Back press goes to the exit helper; super is not called, so this method does not finish the
     * activity itself.
     */
    public void onBackPressed() {
        exit.Ratus();
    }
}
