/*
 * Reacts to system broadcasts in two ways. Package added and removed events keep the
 * DatabaseHelper package list in step with the launchable apps on the device. Phone-state changes
 * tell GalaxyLightingService whether to show call lighting. A new DatabaseHelper and AppPrefrences
 * are created on each onReceive before dispatch, so each handler reads current settings. Boot and
 * self-update broadcasts are matched but do nothing.
 */
package com.i.love.india.Edge_Notification.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;
import com.i.love.india.Edge_Notification.utils.AppConstant;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

public class GalaxyNotificationReceiver extends BroadcastReceiver {

    boolean callState = false;
    DatabaseHelper databaseHelper;
    AppPrefrences appPrefrences;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return ;
        String action = intent.getAction();
        if ( action == null) {
            return ;
        }

         databaseHelper = new DatabaseHelper(context);
         appPrefrences = new AppPrefrences(context);



        switch (action) {
            case Intent.ACTION_PACKAGE_REMOVED :
                onPackageRemoved(context, intent);
                break;
            case Intent.ACTION_PACKAGE_ADDED :
                onPackageAdded(context, intent);
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                break;
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                break;
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED: {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.i("onCallStateChanged", "onCallStateChanged: " + state);
                // EXTRA_STATE is idle, ringing or offhook. Only ringing with both edge switches on
                // sends true. Offhook and idle send false, so the lighting is removed when a call
                // is answered or ends.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
                {
                    if (appPrefrences.edge_switch_enable() && appPrefrences.edge_switch_enableCall())
                        callState = true;
                } else callState = false;
                changeToolService(context, callState);
            }
            break;
        }

    }

    private void changeToolService(Context context, boolean ringing)
    {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_IN_COMING_CALL");
        // The flag is sent under the same key as the action string, and GalaxyLightingService
        // reads it back under that key.
        intent.putExtra("ACTION_IN_COMING_CALL", ringing);
        AppConstant.startServices(intent, context);
    }

    private void onPackageRemoved(Context context, Intent intent) {
        // The data URI has the form package:name, so the scheme-specific part is the bare package
        // name.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageRemoved: " + packageName);

        // This app's own package is never stored or deleted. An update's removal keeps the row,
        // and with it the user's choice.
        if (!packageName.equalsIgnoreCase(context.getPackageName()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            int id = databaseHelper.findId(packageName);
            // A negative id is taken to mean no stored row, so only packages already in the
            // database are deleted.
            if (id >= 0) { databaseHelper.deletePackage(id); }
        }
    }

    private void onPackageAdded(Context context, Intent intent) {
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageAdded: " + packageName);
        if (!packageName.equalsIgnoreCase(context.getPackageName())) {
            // Only packages not yet stored and having a launcher intent are inserted, which skips
            // duplicates and apps with no launcher entry.
            if (databaseHelper.findPackageName(packageName) == null) {
                if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) return;
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                    PackagesModel packagesModel = new PackagesModel();
                    packagesModel.packageName = applicationInfo.packageName;
                    packagesModel.appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
                    // GalaxyNotificationService lights only for status 0, so a newly installed app
                    // starts with lighting off.
                    packagesModel.status = 1;
                    databaseHelper.insertPackage(packagesModel);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
