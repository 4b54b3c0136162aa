/*
 * Drives the edge lighting settings activity and the app picker under Robolectric, checking that
 * switches, sliders and the colour picker write their values to prefs and send an
 * ACTION_CHANGE_EDGE_TOOLS intent to GalaxyLightingService. Each call to lighting() builds a new
 * activity, so a second build shows what the first one stored. The picker tests install launcher
 * apps first, wait for the RecyclerView adapter to reach an expected item count, then lay the list
 * out at a fixed size so that view holders exist to click. The last test moves AsyncTask work onto
 * a PausedExecutorService to control when the background load finishes relative to the main
 * thread.
 */
package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.Services.GalaxyLightingService;
import com.i.love.india.Edge_Notification.activities.ApplistActivity;
import com.i.love.india.Edge_Notification.activities.LightingActivity;
import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

/** The edge lighting settings screen and the app picker. */
public class LightingScreensTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * live when this returns.
     */
    private LightingActivity lighting() {
        return Robolectric.buildActivity(LightingActivity.class).setup().get();
    }

    /**
     * Mimics a drag in the order a user makes one: start of touch, then the progress change, then
     * end of touch, which is the call after which the tests expect the value to be stored.
     */
    private void release(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /**
     * Called right after each change that must reach the service. It checks both the target class
     * and the action string.
     */
    private void assertEdgeToolsSent() {
        Intent service = nextService();
        assertEquals(GalaxyLightingService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", service.getAction());
    }

    /**
     * Notification access is granted, but the master switch is off. A click then leaves the
     * notification switch unchecked and unstored, and its layout GONE.
     */
    @Test
    public void notificationSwitchNeedsTheMasterSwitch() {
        grantNotificationAccess();
        LightingActivity off = lighting();
        ToggleButton notification = off.findViewById(R.id.switchEnableNotification);
        notification.performClick();
        assertFalse(notification.isChecked());
        assertFalse(prefs.edge_switch_enableNotification());
        assertEquals(View.GONE, off.findViewById(R.id.layout_notification).getVisibility());

        // The pref is set before a new activity is built, so the second half runs against the
        // switch state read from prefs, not the first instance.
        prefs.set_edge_switch_enable(true);
        LightingActivity on = lighting();
        ((ToggleButton) on.findViewById(R.id.switchEnableNotification)).performClick();
        assertTrue(prefs.edge_switch_enableNotification());
        assertEquals(View.VISIBLE, on.findViewById(R.id.layout_notification).getVisibility());
    }

    @Test
    public void masterSwitchIsStoredAfterTwoSecondsAndTellsTheService() {
        // Overlay permission is granted so that the switch stores its value and messages the
        // service rather than asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        LightingActivity activity = lighting();
        activity.findViewById(R.id.switchEnable).performClick();
        // After idle(1900) the switch is not yet stored, and after a further idle(200) it is, so
        // the delayed store falls between those two totals.
        idle(1900);
        assertFalse(prefs.edge_switch_enable());
        idle(200);
        assertTrue(prefs.edge_switch_enable());
        assertEdgeToolsSent();
    }

    @Test
    public void releasedSlidersAreStoredSentAndRestored() {
        prefs.set_edge_switch_enable(true);
        LightingActivity activity = lighting();
        // Duration is stored as the raw progress: 3000 in, 3000 out.
        release(activity.findViewById(R.id.seekBarDuration), 3000);
        assertEquals(3000, prefs.key_current_edge_duration());
        assertEdgeToolsSent();
        release(activity.findViewById(R.id.seekBarLightingOpecity), 100);
        // Opacity is not stored as its progress: a release at 100 stores 120. The reopened
        // activity below shows 100 again, so the stored value is converted back to a slider
        // position.
        assertEquals(120, prefs.key_current_edge_alpha_color());
        release(activity.findViewById(R.id.seekBarSpeed), 1500);
        // Speed is read through the static AppPrefrences accessor rather than prefs, and it
        // round-trips unchanged.
        assertEquals(1500, AppPrefrences.key_current_edge_speed(app));
        SeekBar thickness = activity.findViewById(R.id.seekBarThickness);
        // Thickness gets only the end-of-touch call, so release alone stores whatever progress the
        // slider already shows.
        shadowOf(thickness).getOnSeekBarChangeListener().onStopTrackingTouch(thickness);
        assertEquals(thickness.getProgress(), prefs.key_current_edge_thick());

        LightingActivity reopened = lighting();
        assertEquals(100, ((SeekBar) reopened.findViewById(R.id.seekBarLightingOpecity)).getProgress());
        assertEquals(1500, ((SeekBar) reopened.findViewById(R.id.seekBarSpeed)).getProgress());
    }

    @Test
    public void colourPickerResultStoresColourOneOrTwo() {
        LightingActivity activity = lighting();
        activity.findViewById(R.id.img_MixColorLighting).performClick();
        idle(10);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ColorPickerDialog);

        // onColorSelected is called directly instead of through the dialog. Dialog id 1 stores
        // key_edge_color2 and id 0 stores key_edge_color1, for example (1, RED) gives
        // key_edge_color2 == RED.
        activity.onColorSelected(1, Color.RED);
        assertEquals(Color.RED, prefs.key_edge_color2());
        assertEdgeToolsSent();
        activity.onColorSelected(0, Color.BLUE);
        assertEquals(Color.BLUE, prefs.key_edge_color1());
    }

    /**
     * Waits for exactly count items, then measures and lays out the list at 1000 by 2000. Without
     * a layout pass, findViewHolderForAdapterPosition finds no holder.
     */
    private RecyclerView appList(ApplistActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.notificationList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void appPickerScansOnceTogglesSelectionAndReturnsTheCount() throws Exception {
        // Beta is installed before Alpha, yet position 0 shows Alpha, so the list is ordered by
        // name, not by install order.
        installLauncherApp("com.example.beta", "Beta");
        installLauncherApp("com.example.alpha", "Alpha");
        prefs.set_edge_switch_enable(true);
        prefs.set_edge_switch_enableNotification(true);
        LightingActivity lighting = lighting();
        // The click starts the picker only after idle(2100). Its intent is reused to build the
        // picker, so the picker's result can be delivered back against it.
        lighting.findViewById(R.id.layout_notification).performClick();
        idle(2100);
        Intent pickerIntent = shadowOf(lighting).getNextStartedActivity();
        ApplistActivity picker = Robolectric.buildActivity(ApplistActivity.class, pickerIntent).setup().get();

        View alpha = appList(picker, 2).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.appName)).getText().toString());
        // Both apps start with status 1. Toggling Alpha sets its row to 0, leaving one selected,
        // which the toolbar subtitle reports.
        alpha.findViewById(R.id.switchClick).performClick();
        DatabaseHelper database = new DatabaseHelper(app);
        assertEquals(0, database.findPackage("com.example.alpha").status);
        assertEquals(1, database.findPackage("com.example.beta").status);
        assertEquals("1 apps selected", ((Toolbar) picker.findViewById(R.id.toolbar)).getSubtitle().toString());

        // Back sets a result whose "Count" extra holds the number selected. The -1 default would
        // show up if the extra were missing.
        picker.onBackPressed();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getIntExtra("Count", -1));
        // Delivers the picker's result to the lighting activity, which rewrites its bracketed
        // count label from it.
        shadowOf(lighting).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        assertEquals("(1 apps selected)", ((TextView) lighting.findViewById(R.id.selectedAppsCount)).getText().toString());

        // A later launch reads the database, so an app installed since is not listed until a refresh,
        // and one uninstalled since is left out.
        installLauncherApp("com.example.gamma", "Gamma");
        // Adds a row with status 1 straight to the database for a package that is not installed.
        database.insertPackage(new PackagesModel(-1, "Aardvark", "com.example.gone", null, 1));
        ApplistActivity again = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        // The relaunch lists 2 apps: Gamma is not yet in the database, and the uninstalled row is
        // dropped. After refresh it lists 3, and the checked count is 0, so the rescan leaves
        // every row unselected, Beta included.
        appList(again, 2);
        refresh(again);
        appList(again, 3);
        assertEquals(0, database.findCheckedCount());
        assertEquals("0 apps selected", ((Toolbar) again.findViewById(R.id.toolbar)).getSubtitle().toString());
    }

    /**
     * The refresh menu item asks for confirmation first; the positive button starts the rescan,
     * and idle(10) runs what it posts.
     */
    private static void refresh(ApplistActivity picker) {
        shadowOf(picker).clickMenuItem(R.id.refresh);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    @Test
    public void refreshDuringOrAfterALoadLeavesTheShownListToTheMainThread() {
        installLauncherApp("com.example.alpha", "Alpha");
        // AsyncTask work now runs only when runAll() is called, which lets the test finish the
        // background part of a load before the main thread idles.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ApplistActivity picker = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        refresh(picker);
        background.runAll();
        idle(10);
        RecyclerView list = picker.findViewById(R.id.notificationList);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        assertEquals(1, shown.getItemCount());

        refresh(picker);
        background.runAll();
        // After the second refresh's background work, the adapter that was on screen reports 0
        // items. Only after the main thread idles does the list's current adapter report 1.
        assertEquals(0, shown.getItemCount());
        idle(10);
        assertEquals(1, list.getAdapter().getItemCount());
        // The overridden executor is shut down once the test is finished with it.
        background.shutdown();
    }
}
