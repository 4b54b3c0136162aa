/*
 * Runs in two stages on AsyncTask. doInBackground, on a worker thread, downloads the app's details
 * page from STORE_BASE_URL and pulls the first softwareVersion value out of the HTML.
 * onPostExecute, back on the main thread, compares that value with the installed versionName
 * through isNewer. Only when the listed version is higher does it show a dialog whose button opens
 * the store listing. Every failure along the way ends quietly with no dialog.
 */
package com.i.love.india.Edge_Notification.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version that this app's store page lists and, when it is newer than the installed
 * versionName, asks the user to update.
 */
public class ForceUpdateAsync extends AsyncTask<Void, Void, String> {

    /** Where the store page is fetched from: by default the stand-in server of stubs/server. */
    public static String STORE_BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Skips the rest of the element's attributes and any leading whitespace, then captures the run
     * of characters up to the next '<' or whitespace.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<\\s]+)");

    private final Activity activity;

    public ForceUpdateAsync(Activity activity) {
        this.activity = activity;
    }

    /** Returns the listed version, or null when the page can't be had or lists none. */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(STORE_BASE_URL
                    + "store/apps/details?id=" + activity.getPackageName() + "&hl=en").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as no version.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads the whole body in 8 KB chunks; read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) page.write(buffer, 0, n);
            }
            Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // isFinishing keeps a dialog from being built on an activity that is going away.
        if (latestVersion == null || activity.isFinishing()) return;
        try {
            String currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            if (!isNewer(latestVersion, currentVersion)) return;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Not cancelable and with no negative button, so back and outside taps can't close it;
        // only the Update button, which opens the store listing, dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of this app is available. Please update to version " + latestVersion + ".")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    static boolean isNewer(String latest, String current) {
        // A null installed version compares as all zeros, so any listed version with a non-zero
        // part counts as newer.
        String[] a = latest.split("\\."), b = current == null ? new String[0] : current.split("\\.");
        // Missing parts count as 0. "1.2" against "1.2.0" is equal throughout and returns false;
        // "1.2.1" against "1.2" gives 1 > 0 at the third part and returns true.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String part) {
        // Non-digits are dropped, so "3b" reads as 3 and "beta" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
