/*
 * Shows the device's launcher apps as a selectable list and keeps a running count of selected apps
 * in the toolbar subtitle. On first launch GetPackage queries the package manager, writes each app
 * into DatabaseHelper and marks the first launch done; later launches read the stored rows
 * instead. onPostExecute builds a PackageListAdapter whose callbacks move countSelected up or
 * down, and the count goes back to the caller as the "Count" result extra on leaving. The refresh
 * menu item, after confirmation, wipes the table, restores the first-launch flag and reruns the
 * scan.
 */
package com.i.love.india.Edge_Notification.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.adapters.PackageListAdapter;
import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplistActivity extends AppCompatActivity {
    Context context;
     RecyclerView notificationList;
     Toolbar toolbar;
     ProgressBar progressbar;
     PackageManager packageManager;
    ArrayList<PackagesModel> packagesModelsList = new ArrayList<>();
    PackageListAdapter adapter;
    /**
     * Starts from the stored checked count in onCreate, is changed only by the adapter callbacks
     * and refreshData, and is returned to the caller on back.
     */
    int countSelected;
    DatabaseHelper databaseHelper;
    AppPrefrences appPrefrences;


    /**
     * Routes the toolbar's up arrow through onBackPressed so that press also sets the "Count"
     * result before the activity closes.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /* Loads the launcher apps list, from the package manager on first launch, else from the database */
    public class GetPackage extends AsyncTask {
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        public void onPostExecute(Object result) {
            progressbar.setVisibility(View.GONE);
            // Runs on the main thread after doInBackground has swapped in the new list, and a
            // fresh adapter is built each time so the list shown matches that swap. Each callback
            // changes countSelected by one and rewrites the subtitle, e.g. a count of 4 plus one
            // gives "5 apps selected".
            adapter = new PackageListAdapter(context, packagesModelsList, new PackageListAdapter.CountListner() {
                @Override
                public void onCountPlus() {
                    countSelected++;
                    setSubTitle();
                }

                @Override
                public void onCountMinus() {
                    countSelected--;
                    setSubTitle();
                }
            });
            notificationList.setAdapter(adapter);
            super.onPostExecute(result);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities that answer the MAIN/LAUNCHER intent are listed, sorted by their
            // display label through the same package manager.
            List<ResolveInfo> aryApps = packageManager.queryIntentActivities(main, 0);
            Collections.sort(aryApps, new ResolveInfo.DisplayNameComparator(packageManager));
            if (appPrefrences.getIsFirstLaunch()) {
                // Filled apart from the list that the shown adapter holds, and swapped in when full.
                ArrayList<PackagesModel> scanned = new ArrayList<>();
                // The app's own package is skipped, so it never appears in the list or the table.
                for (ResolveInfo a : aryApps)
                    if (!a.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {

                        // The -1 id is a placeholder: the row id returned by insertPackage
                        // replaces it, so each model carries its database key.
                        final PackagesModel packagesModel = new PackagesModel(-1, a.loadLabel(packageManager).toString(), a.activityInfo.applicationInfo.packageName, a.loadIcon(packageManager), 1);
                        long rowInsert = databaseHelper.insertPackage(packagesModel);
                        packagesModel.setId((int) rowInsert);
                        scanned.add(packagesModel);
                    }
                packagesModelsList = scanned;
                // Cleared only after every row is inserted, so later launches take the else branch
                // and read the table.
                appPrefrences.setIsFirstLaunch(false);
            } else {
                // Like the scan, this swaps in a new list object rather than filling the existing
                // one; onPostExecute builds the adapter on it.
                packagesModelsList = databaseHelper.packagesModelList();

            }
            return null;
        }
    }

    /* Refresh Data */
    public void refreshData() {
        // The counter and list are reset before the table is wiped. Before the first load has
        // finished there is no adapter yet to tell.
        countSelected=0;
        setSubTitle();
        packagesModelsList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // The table and the flag are reset together so the rerun of GetPackage takes the
        // first-launch branch and rebuilds every row from a fresh scan.
        databaseHelper.deleteTable();
        appPrefrences.setIsFirstLaunch(true);

        new GetPackage().execute();
    }

    public void setSubTitle() {
        toolbar.setSubtitle(countSelected + " apps selected");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        appPrefrences= new AppPrefrences(context);
        databaseHelper = new DatabaseHelper(this);
        packageManager = context.getPackageManager();
        // Read before setSubTitle so the subtitle first shows the count already stored rather than
        // zero.
        countSelected = databaseHelper.findCheckedCount();
        toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which needs this toolbar installed as the action
        // bar.
        setSupportActionBar(toolbar);
        setSubTitle();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        notificationList = findViewById(R.id.notificationList);
        progressbar = findViewById(R.id.progressbar);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        // Started last because GetPackage uses the progress bar, package manager, preferences and
        // database set up above.
        new GetPackage().execute();

    }


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the current count.
        returnIntent.putExtra("Count", countSelected);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            showPromptingDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPromptingDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        mBuilder.setTitle(getResources().getString(R.string.hint_for_refresh));
        mBuilder.setMessage(getResources().getString(R.string.hint_content_refresh));
        // With cancelling disabled, the dialog closes only through one of its two buttons.
        mBuilder.setCancelable(false);

        mBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The wipe happens only after the user confirms.
                refreshData();

            }
        });

        mBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        mBuilder.show();
    }
}
