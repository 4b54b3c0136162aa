package com.i.love.india.Edge_Notification.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class AppConstant {

    /**
     * From API 26 the service is started as a foreground service, since GalaxyLightingService
     * calls startForeground there.
     */
    public static void startServices(Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * True when the user has enabled this app's notification listener.
     */
    public static boolean checkNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
