/*
 * Tests the splash, home and main activities, the exit dialog, the promoted-apps grid, the store
 * version check, the drawer items and the ads. A MockWebServer answers both the grid API and the
 * store page. Before each test the server starts and both Ads_Client.BASE_URL and
 * ForceUpdateAsync.STORE_BASE_URL are pointed at it. Its dispatcher records the grid request body
 * and counts store page requests so tests can wait on them. Tests that depend on network answers
 * poll with waitFor, then sleep and idle so results parsed off the main thread can post back
 * before the asserts.
 */
package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.i.love.india.Edge_Notification.Ads.Common_Intettitiad;
import com.i.love.india.Edge_Notification.Ads.Common_Reward;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Client;
import com.i.love.india.Edge_Notification.activities.Home_Activity;
import com.i.love.india.Edge_Notification.activities.LightingActivity;
import com.i.love.india.Edge_Notification.activities.MainActivity;
import com.i.love.india.Edge_Notification.activities.SplashActivity;
import com.i.love.india.Edge_Notification.utils.ForceUpdateAsync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Splash, home, main and exit screens, the promoted-apps grid, the update check and the ads. */
public class ScreensTest extends AppTestBase {

    /**
     * The rate button, the update dialog and the share text are each expected to carry exactly
     * this store address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.i.love.india.Edge_Notification";

    private final MockWebServer server = new MockWebServer();
    /**
     * Lets a test wait until an activity's version check has reached the server.
     */
    private final AtomicInteger storeRequests = new AtomicInteger();
    /**
     * The grid answer: success 1 with two apps. The field is volatile because the dispatcher reads
     * it on the server's thread while a test may replace it first.
     */
    private volatile String grid = "{\"success\":1,\"categoryData\":[{\"Name\":\"Torch\",\"AppUrl\":\"https://apps.example/torch\"},"
            + "{\"Name\":\"Clock\",\"AppUrl\":\"https://apps.example/clock\"}]}";
    /**
     * The version the store page reports; a test changes it between two launches.
     */
    private volatile String storeVersion = "1.0";
    /**
     * The body of the last grid request, written on the server thread. It stays null until a
     * request arrives, which is what gridStaysEmptyWhenTheApiSaysNo waits on.
     */
    private volatile String gridForm;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Store requests match by path prefix and get an HTML fragment with the version
                // inside an itemprop="softwareVersion" div, padded by spaces.
                if (request.getPath().startsWith("/store/apps/details?id=com.i.love.india.Edge_Notification")) {
                    storeRequests.incrementAndGet();
                    return new MockResponse().setBody("<div itemprop=\"softwareVersion\"> " + storeVersion + " </div>");
                }
                // Every path other than the grid API gets a 404.
                if (!request.getPath().equals("/getGridBannderAddApi")) return new MockResponse().setResponseCode(404);
                // Reading the body consumes it, so it is saved here for the form-field assert.
                gridForm = request.getBody().readUtf8();
                return new MockResponse().setBody(grid);
            }
        });
        server.start();
        // These are static fields, so they are reset before every test to this test's server
        // address.
        Ads_Client.BASE_URL = server.url("/").toString();
        ForceUpdateAsync.STORE_BASE_URL = Ads_Client.BASE_URL;
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server after each test; each test starts its own.
        server.shutdown();
    }

    private Intent nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No activity is started at idle(3900). By idle(4100) Home has been started and the splash
        // is finishing.
        idle(3900);
        assertNull(nextActivity(splash));
        idle(200);
        assertEquals(Home_Activity.class.getName(), nextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensMainOnlineAndWarnsOffline() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        home.findViewById(R.id.start_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(home).getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both the mobile and the wifi network info set to null, the connectivity check reads
        // offline. The click then starts nothing and only shows the toast.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Home_Activity offline = Robolectric.buildActivity(Home_Activity.class).setup().get();
        offline.findViewById(R.id.start_btn).performClick();
        assertNull(nextActivity(offline));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridShowsPromotedAppsAndOpensOne() throws Exception {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.adrecycle);
        waitFor(() -> grid.getAdapter() != null);
        // The app must post exactly these two form fields, in this order.
        assertEquals("token=YOUR_API_KEY&app_Id=YOUR_APP_ID", gridForm);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ads).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Measured 900 wide with an unspecified height, each cell gets 300, one third of the
        // width.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 900, grid.getMeasuredHeight());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(300, second.getWidth());
        // A cell opens its own AppUrl, here the second entry's.
        second.performClick();
        assertEquals("https://apps.example/clock", nextActivity(home).getDataString());
    }

    @Test
    public void gridStaysEmptyWhenTheApiSaysNo() throws Exception {
        // With success 0, no adapter is ever set and the ads container stays GONE.
        grid = "{\"success\":0}";
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // This waits only for the request to arrive; the sleep below covers the answer.
        waitFor(() -> gridForm != null);
        Thread.sleep(300); // the answer's parsing, on OkHttp's or the task's thread
        idle(100);
        assertNull(((RecyclerView) home.findViewById(R.id.adrecycle)).getAdapter());
        assertEquals(View.GONE, home.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void exitDialogRateOpensStorePageAndBackClosesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on main opens the exit dialog instead of finishing. Its grid is filled from the
        // same server answer, 2 items.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.AdsList);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        dialog.findViewById(R.id.lout_rate_us).performClick();
        assertEquals(STORE, nextActivity(main).getDataString());
        // Back inside the dialog closes only the dialog; main is not finishing.
        dialog.onBackPressed();
        assertTrue(!dialog.isShowing());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStoreAppWhenNoAppOpensTheWebPage() {
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // market: intent is given a resolver, so rate must fall back to it. This is checked
        // through main's exit dialog, the drawer item and home's exit dialog.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_rate_us).performClick();
        assertEquals(market.getDataString(), nextActivity(main).getDataString());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals(market.getDataString(), nextActivity(main).getDataString());
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_rate_us).performClick();
        assertEquals(market.getDataString(), nextActivity(home).getDataString());
    }

    @Test
    public void updateDialogShowsOnlyForANewerListedVersion() throws Exception {
        Home_Activity same = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // At version 1.0 the test waits for the first check to reach the server and finish
        // parsing, and no dialog appears.
        waitFor(() -> storeRequests.get() == 1);
        Thread.sleep(300); // the answer's parsing, on OkHttp's or the task's thread
        idle(100);
        assertNull(ShadowDialog.getLatestDialog());

        storeVersion = "1.10";
        // After the reported version changes to 1.10, a new home shows the update dialog, and its
        // positive button opens the store page.
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(STORE, nextActivity(home).getDataString());
        // The first home started nothing, so the dialog and the store intent came from the second.
        assertNull(nextActivity(same));
    }

    @Test
    public void drawerShareSendsTextAndLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Share starts a chooser wrapping a plain-text intent whose text ends with the store
        // address.
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = nextActivity(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void fixNotificationWithoutAccessClearsCallAndNotificationSwitches() {
        // Both switches are on, and notification access is not granted here. Returning from
        // notification listener settings with a cancel clears both switches.
        prefs.set_edge_switch_enableCall(true);
        prefs.set_edge_switch_enableNotification(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.fix_notification, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        Intent settings = nextActivity(main);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(!prefs.edge_switch_enableCall());
        assertTrue(!prefs.edge_switch_enableNotification());
    }

    @Test
    public void lightingTileAsksForPhoneStateSendsARefusalToSettingsThenOpensLightingAfterTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rel_lighting).performClick();
        // The tile requests READ_PHONE_STATE, which under Robolectric also starts the permission
        // request activity.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity(main).getAction());
        // The result is delivered by hand. A denial leads to the easypermissions settings holder
        // activity, which must resolve from the manifest.
        main.onRequestPermissionsResult(108, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = nextActivity(main);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(settings, 0));

        // The permission is granted in the shadow too, so a later permission check agrees with the
        // granted result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(108, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant, Lighting starts between idle(1900) and a further idle(200), not at once.
        idle(1900);
        assertNull(nextActivity(main));
        idle(200);
        assertEquals(LightingActivity.class.getName(), nextActivity(main).getComponent().getClassName());
    }

    @Test
    public void adsWithNoFillShowNothingAndRewardFallsBackToInterstitial() {
        LightingActivity lighting = Robolectric.buildActivity(LightingActivity.class).setup().get();
        idle(100);
        // Reads the activity's private reward helper after idle(100) and checks that it already
        // holds an interstitial helper.
        Common_Reward reward = ReflectionHelpers.getField(lighting, "common_reward");
        assertNotNull(ReflectionHelpers.getField(reward, "common_intettitiad"));
        AtomicInteger interstitialsShown = new AtomicInteger();
        // Swaps in a subclass that counts showAdmobInterstitial calls instead of showing an ad.
        ReflectionHelpers.setField(reward, "common_intettitiad", new Common_Intettitiad(lighting) {
            @Override
            public void showAdmobInterstitial() {
                interstitialsShown.incrementAndGet();
            }
        });
        // With no reward ad available, showGReward calls the interstitial exactly once, and the
        // banner and native containers stay empty.
        reward.showGReward();
        assertEquals(1, interstitialsShown.get());
        assertEquals(0, ((android.view.ViewGroup) lighting.findViewById(R.id.adView02)).getChildCount());
        assertEquals(0, ((android.view.ViewGroup) lighting.findViewById(R.id.google_native_lay3)).getChildCount());
    }
}
