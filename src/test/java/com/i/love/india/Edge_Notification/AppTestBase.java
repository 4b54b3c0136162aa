/*
 * Base for the Robolectric tests. Each test gets the application and an AppPrefrences on it, plus
 * helpers that advance the main looper, set package-manager and secure-settings state, draw a view
 * offscreen and list the windows that were added. waitFor and idle move the looper on. nextService
 * and windows read back what the app asked the system to start or show.
 */
package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import com.i.love.india.Edge_Notification.Services.GalaxyNotificationService;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Helpers shared by the tests: the app, its settings, waits and what the system was asked. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * JUnit builds a new test instance for each test and Robolectric resets the application
     * between tests, so these refer to that test's own app and preferences.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final AppPrefrences prefs = new AppPrefrences(app);

    /** Runs the main looper until the condition holds, letting background threads answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms sleep, about 5 s of wall time, before the final assert
        // fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // The sleep gives worker threads real time, and idling the looper then runs whatever
            // they posted back to the main thread.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected Intent nextService() {
        // Returns the next started-service intent not yet read and removes it, or null when none
        // is left, so successive calls walk through them in order.
        return shadowOf(app).getNextStartedService();
    }

    protected void grantNotificationAccess() {
        // Writes the secure setting that lists enabled notification listeners, so
        // checkNotificationAccess finds this package in the flattened component name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, GalaxyNotificationService.class).flattenToString());
    }

    protected void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // A MAIN/LAUNCHER filter on an activity makes the package show up in queries for launcher
        // apps, as a home-screen app would.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Draws the view at the given size onto a bitmap, as its window would. */
    protected static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size regardless of layout params, and layout then sets the
        // bounds, so onSizeChanged runs and getWidth/getHeight report them.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int saved = canvas.save();
        view.draw(canvas);
        canvas.restoreToCount(saved);
        return bitmap;
    }

    /** The windows of the given view class, added through any WindowManager. */
    protected static <T extends View> List<T> windows(Class<T> type) {
        // Robolectric's window manager records every view added to it; filtering by class keeps
        // only the requested type, in the order the views were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)))
                .getViews().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
}
