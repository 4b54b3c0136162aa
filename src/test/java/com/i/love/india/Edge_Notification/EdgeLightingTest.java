/*
 * Tests the lighting flow end to end under Robolectric with native graphics. The notification
 * listener filters posted notifications by stored package status and starts GalaxyLightingService,
 * which adds an EdgeLightingView window. Phone-state broadcasts, the lighting settings screen,
 * package broadcasts and the lock screen are checked the same way. The Choreographer is paused, so
 * animations move only as play advances the clock. deliver reuses one ServiceController, so repeat
 * intents reach the same service instance, as on a device.
 */
package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.i.love.india.Edge_Notification.EdgeLighting.EdgeLightingView;
import com.i.love.india.Edge_Notification.Services.GalaxyLightingService;
import com.i.love.india.Edge_Notification.Services.GalaxyNotificationService;
import com.i.love.india.Edge_Notification.activities.LightingActivity;
import com.i.love.india.Edge_Notification.activities.LockScreenActivity;
import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Lighting the edge on notifications and calls, live settings, package sync and the lock screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightingTest extends AppTestBase {

    private final DatabaseHelper database = new DatabaseHelper(app);
    /**
     * Created on the first deliver and kept, so later intents go to the same service.
     */
    private ServiceController<GalaxyLightingService> lighting;
    /**
     * Rises with each delivery, as the system numbers start requests.
     */
    private int startId;

    /**
     * Turning edge lighting on asks for the overlay permission first. Animation frames run as the
     * clock advances, not all at once.
     */
    @Before
    public void allowOverlaysAndPaceFrames() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the lighting service on the intent, as the system does for a started service. */
    private void deliver(Intent intent) {
        // create() runs only once; later intents are attached with withIntent before startCommand.
        lighting = lighting == null ? Robolectric.buildService(GalaxyLightingService.class, intent).create() : lighting.withIntent(intent);
        lighting.startCommand(0, ++startId);
    }

    /** Lets the clock run, one frame at a time, so that animations move as on a device. */
    private static void play(long millis) {
        // Steps of 16 ms, about 60 frames per second, with millis rounded up to a whole step: 2900
        // runs 182 steps, 2912 ms.
        for (long t = 0; t < millis; t += 16) idle(16);
    }

    private void storeApp(String packageName, int status) {
        PackagesModel app = new PackagesModel();
        app.packageName = packageName;
        app.appName = packageName;
        app.status = status;
        database.insertPackage(app);
    }

    private GalaxyNotificationService notificationListener() {
        // Status 0 is selected and 1 is not, so chat should light the edge and mail should not.
        storeApp("com.example.chat", 0);
        storeApp("com.example.mail", 1);
        prefs.set_edge_switch_enable(true);
        prefs.set_edge_switch_enableNotification(true);
        return Robolectric.buildService(GalaxyNotificationService.class).create().get();
    }

    private static StatusBarNotification posted(String packageName) {
        // Id 1, no tag, a blank Notification and the current user; only the package matters to
        // these tests.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void selectedAppsNotificationLightsTheEdgeForTheStoredDuration() {
        prefs.set_key_current_edge_duration(3000);
        GalaxyNotificationService listener = notificationListener();
        // Neither an unselected package nor one missing from the table may start the service.
        listener.onNotificationPosted(posted("com.example.mail"));
        listener.onNotificationPosted(posted("com.example.unknown"));
        assertNull(nextService());

        listener.onNotificationPosted(posted("com.example.chat"));
        Intent intent = nextService();
        assertEquals("ACTION_IN_COMING_NOTIFICATION", intent.getAction());
        // The default passed is true, so false proves the extra was set to false rather than left
        // out.
        assertFalse(intent.getBooleanExtra("LOCK_SCREEN_OPEN", true));
        deliver(intent);
        assertEquals(1, windows(EdgeLightingView.class).size());
        // After 2912 ms of a 3000 ms run the light is still up; 304 ms more makes 3216 ms, past
        // the end, when the animator's end removes the window.
        play(2900);
        assertEquals(1, windows(EdgeLightingView.class).size());
        play(300);
        assertTrue(windows(EdgeLightingView.class).isEmpty());
    }

    @Test
    public void screenOffNotificationWakesTheScreenAndOpensTheLockScreen() {
        prefs.set_edge_switch_enableScreen(true);
        // A non-interactive screen with the screen switch on should take a wake lock that is still
        // held.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        notificationListener().onNotificationPosted(posted("com.example.chat"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        Intent intent = nextService();
        // Here the default is false, so true proves the extra was set.
        assertTrue(intent.getBooleanExtra("LOCK_SCREEN_OPEN", false));
        deliver(intent);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, windows(EdgeLightingView.class).size());
    }

    private void phoneState(String state) {
        // The broadcast should reach the app's phone-state handling and start the service; idle
        // runs it before nextService reads the intent.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle(10);
        deliver(nextService());
    }

    @Test
    public void ringingCallLightsTheEdgeUntilTheCallStateChanges() {
        prefs.set_edge_switch_enable(true);
        prefs.set_edge_switch_enableCall(true);
        // The 1000 ms duration is ignored for calls: after 3008 ms of play the light is still up,
        // because call lighting repeats until the state changes.
        prefs.set_key_current_edge_duration(1000);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, windows(EdgeLightingView.class).size());
        play(3000);
        assertEquals(1, windows(EdgeLightingView.class).size());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(windows(EdgeLightingView.class).isEmpty());
    }

    @Test
    public void liveSettingsRelightTheEdgeOrRemoveItAndStopTheService() {
        prefs.set_edge_switch_enable(true);
        Intent tools = new Intent(app, GalaxyLightingService.class).setAction("ACTION_CHANGE_EDGE_TOOLS");
        deliver(tools);
        // A second tools intent keeps the same view rather than adding another.
        EdgeLightingView first = windows(EdgeLightingView.class).get(0);
        deliver(tools);
        assertSame(first, windows(EdgeLightingView.class).get(0));

        LightingActivity activity = Robolectric.buildActivity(LightingActivity.class).setup().get();
        // Choosing flashing stores type 2 and starts the service; after 160 ms a different view
        // instance stands in the window.
        activity.findViewById(R.id.rb_flashing).performClick();
        assertEquals(2, prefs.key_current_edge_lighting_type());
        deliver(nextService());
        play(150);
        assertNotSame(first, windows(EdgeLightingView.class).get(0));

        // With the master switch off, the tools intent removes the light and the service stops
        // itself.
        prefs.set_edge_switch_enable(false);
        deliver(tools);
        assertTrue(windows(EdgeLightingView.class).isEmpty());
        assertTrue(shadowOf(lighting.get()).isStoppedBySelf());
    }

    @Test
    public void installedAppsAreStoredUnselectedAndRemovedAppsDeleted() {
        // The listener service is created before the package broadcasts are sent.
        Robolectric.buildService(GalaxyNotificationService.class).create();
        installLauncherApp("com.example.game", "Game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // The app's own package must never be stored.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        idle(10);
        // A newly installed launcher app is stored with status 1, unselected.
        assertEquals(1, database.findPackage("com.example.game").status);
        assertNull(database.findPackage(app.getPackageName()));

        // An update removes and adds the package again; the user's choice stays.
        database.updatePackage(0, database.findId("com.example.game"));
        // EXTRA_REPLACING marks the removal and re-adding as an update, so the stored status 0
        // survives.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        idle(10);
        assertEquals(0, database.findPackage("com.example.game").status);

        // A removal without EXTRA_REPLACING deletes the row.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        idle(10);
        assertNull(database.findPackage("com.example.game"));
    }

    @Test
    public void lockScreenShowsDateAndTimeThenClosesAfterSixSeconds() {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Masking both flags and getting SHOW_WHEN_LOCKED alone shows the window over the keyguard
        // without dismissing it.
        int keyguardFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        assertEquals(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, activity.getWindow().getAttributes().flags & keyguardFlags);
        // Expects the date in the default locale: full weekday name, day of month and full month
        // name.
        assertEquals(new SimpleDateFormat("EEEE, d MMMM").format(new Date()), ((TextView) activity.findViewById(R.id.txt_date)).getText().toString());
        // Two digits, a colon and two digits.
        assertTrue(((TextView) activity.findViewById(R.id.txt_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // 5904 ms leaves the activity open and 208 ms more, 6112 ms in all, finishes it, so the
        // close comes between the two.
        play(5900);
        assertFalse(activity.isFinishing());
        play(200);
        assertTrue(activity.isFinishing());
    }

    /** The pixel shows the colour, at an opacity of at least minAlpha. */
    private static void assertColour(int expected, int pixel, int minAlpha) {
        // Alpha is only bounded from below, and each channel may differ by up to 8 to allow for
        // rounding when strokes blend.
        assertTrue(Color.alpha(pixel) >= minAlpha);
        assertEquals(Color.red(expected), Color.red(pixel), 8);
        assertEquals(Color.green(expected), Color.green(pixel), 8);
        assertEquals(Color.blue(expected), Color.blue(pixel), 8);
    }

    @Test
    public void edgeIsDrawnInTheChosenColourAndTheCentreStaysClear() {
        prefs.set_key_edge_color1(Color.RED);
        // The view starts its own 0 to 1 animator at once, with a listener that does nothing when
        // it ends.
        EdgeLightingView view = new EdgeLightingView(app, new AnimatorListenerAdapter() {
        }, ValueAnimator.ofFloat(0f, 1f), false);
        play(1000);
        Bitmap galaxy = draw(view, 400, 800);
        // At density 1 the default 8 px stroke covers y 0 to 8, so y 2 falls inside the top edge.
        assertColour(Color.RED, galaxy.getPixel(200, 2), 1);
        // The border is stroked, not filled, so the centre stays untouched.
        assertEquals(Color.TRANSPARENT, galaxy.getPixel(200, 400));

        // Flashing starts dark and is brightest half-way through each flash.
        prefs.set_key_current_edge_lighting_type(2);
        // Restarting resets phase to 0, where flash = 0.5 - 0.5·cos 0 = 0, so alpha is 0 and the
        // left edge is transparent.
        view.restartLighting(false);
        assertEquals(Color.TRANSPARENT, draw(view, 400, 800).getPixel(0, 400));
        // With the default speed of 1000 the period is 2000 ms, so after 1008 ms phase is about
        // 0.5, flash = 0.5 - 0.5·cos π ≈ 1, and alpha is about 255, above 200.
        play(1000);
        Bitmap flash = draw(view, 400, 800);
        assertColour(Color.RED, flash.getPixel(0, 400), 200);
        assertEquals(Color.TRANSPARENT, flash.getPixel(200, 400));
    }
}
