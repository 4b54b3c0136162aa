/*
 * Reports whether the Wi-Fi or the mobile network is connected, treating a missing network of
 * either type as not connected; other transports are not checked.
 */
package com.i.love.india.Edge_Notification.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileinfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifi != null && wifi.isConnected()) || (mobileinfo != null && mobileinfo.isConnected())) {
            return true;
        }
        return false;
    }
}
