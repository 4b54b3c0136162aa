/*
 * Shows a full-screen exit dialog with a rate button, an exit button and a grid of promoted apps.
 * If the device is online, the grid is fetched in the background through Ads_Interface, using the
 * values in Ads_Confige. The dialog appears at once. The list fills in only if a later reply
 * reports success and carries entries. Rate opens the app's store page. Exit ends the whole
 * process.
 */
package com.i.love.india.Edge_Notification.Asd_Api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.activities.ConnectionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Exit {

    Activity context;
    private Ads_Adepter adsAdepter;

    public Exit(Activity context) {
        this.context = context;


    }

    /**
     * Each call builds and shows a new dialog; the Activity passed to the constructor must still
     * be alive.
     */
    public void Ratus() {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap only closes the dialog and leaves the app running.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.name_dialoge);
        TextView textView = dialog.findViewById(R.id.title);
        TextView rateus = dialog.findViewById(R.id.yes);
        TextView exit = dialog.findViewById(R.id.no);
        rateus.setText("RATE");
        exit.setText("EXIT");
        textView.setText("ARE YOU TO SURE EXIT ?");
        LinearLayout lout_rate_us = dialog.findViewById(R.id.lout_rate_us);
        LinearLayout lout_exit = dialog.findViewById(R.id.lout_exit);
        final RecyclerView AdvList = dialog.findViewById(R.id.AdsList);
        // Three columns, so for example seven entries take three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(dialog.getContext(), 3);
        AdvList.setLayoutManager(gridLayoutManager);
        // Load the grid of promoted apps shown in the exit dialog
        if (ConnectionUtils.isConnected(dialog.getContext())) {
            // Any exception while setting up the request is printed and leaves the grid empty; the
            // dialog still opens.
            try {
                Ads_Interface ads_interface = Ads_Client.getClient().create(Ads_Interface.class);

                ads_interface
                        .getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id)
                        .enqueue(new Callback<Grid_AdModel>() {
                            @Override
                            public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                // A null body, as with an error status, leaves the grid empty.
                                if (response.body() == null) {
                                    return;
                                }
                                // Only a success value of 1 with a non-null list fills the grid;
                                // any other value is ignored.
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getCategorydata() != null) {
                                        adsAdepter = new Ads_Adepter(dialog.getContext(), response.body().getCategorydata());
                                        AdvList.setAdapter(adsAdepter);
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
        lout_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store page is chosen by this app's own package name.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="

                            + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // With no app for the web address, the store app's own link is tried.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="

                            + context.getPackageName())));
                }


            }
        });
        lout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task goes to the background first, then the process is killed.
                context.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                dialog.cancel();

            }

        });

        // Shown before the network reply arrives; the adapter is attached later from the callback.
        dialog.show();

    }
}
