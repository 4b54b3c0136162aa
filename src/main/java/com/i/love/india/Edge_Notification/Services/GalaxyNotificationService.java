/*
 * Listens to posted notifications and asks GalaxyLightingService to show edge lighting for apps
 * stored with status 0. While the screen is on, it sends the request directly. While the screen is
 * off, and only if the screen setting is enabled, it wakes the screen with timed wake locks and
 * asks the service to open LockScreenActivity first. onCreate registers a
 * GalaxyNotificationReceiver for package broadcasts, and onDestroy unregisters it, so the package
 * list updates while the listener is alive.
 */
package com.i.love.india.Edge_Notification.Services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;
import com.i.love.india.Edge_Notification.utils.AppConstant;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

public class GalaxyNotificationService extends NotificationListenerService {

    Context context;
    String packageName;
    DatabaseHelper databaseHelper;
    AppPrefrences appPrefrences;

    GalaxyNotificationReceiver receiver;


    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        appPrefrences = new AppPrefrences(context);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // The receiver has no case for ACTION_PACKAGE_REPLACED, so these broadcasts reach it but
        // change nothing.
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package data URI, and without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        receiver = new GalaxyNotificationReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public static Intent getNotificationListenerSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        super.onNotificationPosted(notification);


        context = getApplicationContext();

        packageName = notification.getPackageName();

        databaseHelper = new DatabaseHelper(getApplicationContext());
        PackagesModel modelItem = databaseHelper.findPackage(packageName);

        Log.i("onNotificationPosted", "onNotificationPosted:aa " + packageName);

        // Apps missing from the database are ignored. Status 0 is the only value that leads to
        // lighting.
        if (modelItem == null) return;

        if (modelItem.status == 0) {
            if (!appPrefrences.edge_switch_enableNotification()) return;


            if (isScreenOn(context)) changeToolService(context, false);
            else {

                if (appPrefrences.edge_switch_enableScreen()) {


                    // ACQUIRE_CAUSES_WAKEUP turns the screen on. Both locks use timeouts, 1.5 s
                    // here and 3 s for the CPU lock, so they release themselves without a release
                    // call.
                    PowerManager.WakeLock screenLock = ((PowerManager) context.getSystemService(POWER_SERVICE)).newWakeLock(
                            PowerManager.FULL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                    PowerManager.ON_AFTER_RELEASE, "EdgeLightingLock");
                    screenLock.acquire(1500L);

                    PowerManager.WakeLock cpuLock = ((PowerManager) context.getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EdgeLightingCPULock");
                    cpuLock.acquire(3000L);

                    // true makes the lighting service open LockScreenActivity before it adds the
                    // lighting view.
                    changeToolService(context, true);
                }
            }
        }


    }

    private void changeToolService(Context context, boolean open)
    {
        Intent intent = new Intent(this.getApplicationContext(), GalaxyLightingService.class);
        intent.setAction("ACTION_IN_COMING_NOTIFICATION");
        intent.putExtra("LOCK_SCREEN_OPEN", open);

        AppConstant.startServices(intent, context);
    }


    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isScreenOn reports whether the device is interactive, which is the same as isInteractive
        // on newer API levels.
        return powerManager.isScreenOn();

    }
}
