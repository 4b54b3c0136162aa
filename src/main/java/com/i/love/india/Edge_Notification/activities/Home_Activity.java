/*
 * Drives the start screen: it loads a native ad into a frame, fetches a three-column grid of ads
 * through a Retrofit call when online, and wires buttons for the developer page, rating, and
 * moving on to MainActivity. A background ForceUpdateAsync task starts at the end of onCreate.
 * Pressing back replaces the default behaviour with a full-screen dialog that fetches its own ad
 * grid and offers rate or exit. Both grids share the adsAdepter field, which holds whichever
 * adapter was built last.
 */
package com.i.love.india.Edge_Notification.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.Ads.Common_nativeads;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Adepter;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Client;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Confige;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Interface;
import com.i.love.india.Edge_Notification.Asd_Api.Grid_AdModel;
import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.utils.ForceUpdateAsync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_Activity extends AppCompatActivity {
    RelativeLayout more_btn, rate_btn,start_btn;
    Common_nativeads common_nativeads;
    private ProgressDialog progressDialog;
    private RecyclerView adrecycle;
    private Ads_Adepter adsAdepter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        more_btn = findViewById(R.id.more_btn);
        rate_btn = findViewById(R.id.rate_btn);
        start_btn = findViewById(R.id.start_btn);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Few Second For Show Ads....");

        FrameLayout frameLayout = findViewById(R.id.google_native_lay);
        common_nativeads = new Common_nativeads(this);
        common_nativeads.GoogleNativeload(frameLayout);


        RelativeLayout ads = findViewById(R.id.ads);

        // Offline, the recycler is never looked up or configured and no request is made, so the
        // ads container keeps the visibility the layout gives it.
        if (ConnectionUtils.isConnected(this)) {
            adrecycle = findViewById(R.id.adrecycle);
            adrecycle.setLayoutManager(new GridLayoutManager(this, 3));
            adrecycle.setNestedScrollingEnabled(false);
            try {
                // The call is enqueued, so the response arrives later on Android's main thread
                // through the callback; the try only catches errors thrown while building or
                // enqueuing the request.
                Ads_Client.getClient()
                        .create(Ads_Interface.class)
                        .getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id)
                        .enqueue(new Callback<Grid_AdModel>() {
                            @Override
                            public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                // The grid is filled and shown only when the body exists, its
                                // success flag is 1 and category data is present; any other
                                // response leaves it empty.
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    if (response.body().getCategorydata() != null) {
                                        ads.setVisibility(View.VISIBLE);
                                        adsAdepter = new Ads_Adepter(Home_Activity.this, response.body().getCategorydata());
                                        adrecycle.setAdapter(adsAdepter);
                                    }
                                }
                            }

                            // Network and parsing failures are ignored, leaving the ads area as it
                            // was.
                            @Override
                            public void onFailure(Call<Grid_AdModel> call, Throwable t) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(i);
            }
        });

        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is tried first, and the flags open the store in its own task
                // and keep it out of this app's history. When no app handles that scheme, the web
                // details page is opened instead.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

            }
        });

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each press, and finish() removes this screen so
                // backing out of MainActivity does not return here.
                if (ConnectionUtils.isConnected(getApplicationContext())) {

                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();


                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                }
            }
        });

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new ForceUpdateAsync(Home_Activity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * super is never called, so back never closes the activity directly; each press builds and
     * shows a new exit dialog, and because the dialog is cancelable another back press dismisses
     * it.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.name_dialoge);

        TextView Title = dialog.findViewById(R.id.title);

        // The dialog layout's yes and no labels are overwritten here, turning them into the rate
        // and exit actions.
        TextView lout_yes = dialog.findViewById(R.id.yes);
        lout_yes.setText("RATE");
        TextView lout_no = dialog.findViewById(R.id.no);
        lout_no.setText("EXIT");

        Title.setText("ARE YOU TO SURE EXIT ?");

        LinearLayout lout_rate = dialog.findViewById(R.id.lout_rate_us);
        LinearLayout lout_exit = dialog.findViewById(R.id.lout_exit);


        RecyclerView adrecycle = dialog.findViewById(R.id.AdsList);
        // The grid is set up even when offline; only the ad request depends on the connection, and
        // a new request is made for every dialog.
        adrecycle.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
        if (ConnectionUtils.isConnected(dialog.getContext())) {
            try {
                Ads_Client.getClient()
                        .create(Ads_Interface.class)
                        .getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id)
                        .enqueue(new Callback<Grid_AdModel>() {
                            @Override
                            public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    if (response.body().getCategorydata() != null) {
                                        // This assigns the shared adsAdepter field, replacing the
                                        // reference to the home screen's adapter.
                                        adsAdepter = new Ads_Adepter(dialog.getContext(), response.body().getCategorydata());
                                        adrecycle.setAdapter(adsAdepter);
                                    }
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

        lout_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the web URL is tried first and the market scheme is the fallback, the
                // reverse of rate_btn's order.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });


        lout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task goes to the back and the process is killed, ending the app without the
                // normal activity finish path.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                dialog.cancel();
            }
        });


        dialog.show();


    }
}
