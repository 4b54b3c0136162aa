package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

/** Helpers shared by the tests: the app, its settings, waits and what the system was asked. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final AppPrefrences prefs = new AppPrefrences(app);

    /** Runs the main looper until the condition holds, letting background threads answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    protected void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, GalaxyNotificationService.class).flattenToString());
    }

    /** The overlay windows added through any WindowManager. */
    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
