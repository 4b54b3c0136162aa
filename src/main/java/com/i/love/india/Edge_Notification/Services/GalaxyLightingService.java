/*
 * Runs as a started service that draws two kinds of full-screen overlay windows through the
 * WindowManager: an edge-lighting animation view and a rounded-corner frame. onStartCommand reads
 * the intent action and adds, restarts, restyles or removes these windows, reading the current
 * settings from AppPrefrences each time. The edgeLightingViewAdded flag and the
 * roundedCornerLayout reference record which windows are attached, and the add and remove methods
 * check them before touching the window manager. On Android O and above the service runs in the
 * foreground with a minimum-importance notification, and stopService ends it only once both
 * features are switched off in preferences. Static helpers measure the real display and, in one
 * rotation, work out a navigation-bar offset for the windows.
 */
package com.i.love.india.Edge_Notification.Services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.core.app.NotificationCompat;

import com.i.love.india.Edge_Notification.EdgeLighting.EdgeLightingView;
import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.activities.LockScreenActivity;
import com.i.love.india.Edge_Notification.activities.RoundedCornerLayout;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;

public class GalaxyLightingService extends Service {


    private Context context;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager mNotificationManager;
    Notification notification;

    AppPrefrences appPrefrences;

    String CHANNEL_ID = "my_channel";
    /**
     * The same id is passed to startForeground, to the cancel in onDestroy and to the cancel in
     * stopService, so all three refer to the one foreground notification.
     */
    int NOTIFICATION_ID = 999;
    int REQUESTCODE = 101;

    WindowManager.LayoutParams layoutParams;
    WindowManager wm;
    LayoutInflater layoutInflater;

    /**
     * Recreated as a fresh 0-to-1 animator in onCreate and in each onStartCommand, and handed to
     * each new EdgeLightingView; a view already attached keeps the animator it was built with.
     */
    ValueAnimator valueAnimator;

    EdgeLightingView edgeLightingView;
    RoundedCornerLayout roundedCornerLayout;

    private final String className = getClass().getSimpleName();

    /**
     * Fades from full to 10% alpha and keeps the end state; duration 300 ms and start delay 50 ms
     * are set in onCreate and again in onStartCommand. It is played on the edge view when that
     * view's animation ends.
     */
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        appPrefrences = new AppPrefrences(context) ;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);

        // Below O no channel or foreground notification is set up, so the service runs as a plain
        // started service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            int importance = NotificationManager.IMPORTANCE_MIN;
            // name is the field declared further down; field initializers run before onCreate, so
            // it already holds its text here.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);


            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            Log.i("onCreate", "onCreate: sssss");


            // This comes after the channel is created because the notification refers to
            // CHANNEL_ID, which must exist when the service enters the foreground.
            startForeground(NOTIFICATION_ID, notification);

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The onCreate setup is repeated for every command. This also swaps in a new
        // valueAnimator, which only views created from now on receive.
        context = this;
        appPrefrences = new AppPrefrences(context) ;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);

        Log.i("onStartCommand", "onStartCommand: ");

        // A null intent does nothing. That is the case when the system restarts the service from
        // the sticky result returned at the end.
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_IN_COMING_NOTIFICATION":
                    // A notification posted while the screen was off opens LockScreenActivity
                    // before the lighting. FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                    // from a service context.
                    if (intent.getBooleanExtra("LOCK_SCREEN_OPEN", false)) {
                        Intent lockScreenIntent = new Intent(this, LockScreenActivity.class);
                        lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockScreenIntent);
                    }

                    // false selects the notification mode of the lighting; the call path below
                    // passes true.
                    setEdgeLightingView(false);
                    break;
                case "ACTION_IN_COMING_CALL":

                    // The extra says whether the phone is ringing. Any other state, or ringing
                    // with the call setting off, arrives as false and removes the lighting.
                    boolean call = intent.getBooleanExtra("ACTION_IN_COMING_CALL", false);

                    if (!call) {
                        removeEdgeLightingView();
                    } else {

                        setEdgeLightingView(true);
                    }


                    break;
                case "ACTION_CHANGE_EDGE_TOOLS":

                    // When edge lighting is still enabled, the view is shown or restarted. When it
                    // is disabled, the view is removed and stopService is called, which stops the
                    // service only if rounded corners are off too.
                    if (appPrefrences.edge_switch_enable()) {
                        setEdgeLightingView(false);
                    } else {
                        removeEdgeLightingView();
                        stopService();
                    }

                    break;
                case "ACTION_SET_ROUNDED_VIEW":
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());
                    // When enabled, any frame already shown is replaced by one built from current
                    // preferences. When disabled, the frame is removed and stopService stops the
                    // service only if edge lighting is also off.
                    if (appPrefrences.round_corner_switch_enable())
                        addRoundedCornerLayout();
                    else {
                        removeRoundedCornerLayout();
                        stopService();
                    }

                    break;
                case "ACTION_SET_ROUNDED_RADIOUS":
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());

                    // This only restyles a frame already on screen. Without one, nothing happens
                    // now, and the radius is picked up from preferences by the next
                    // addRoundedCornerLayout.
                    if (appPrefrences.round_corner_switch_enable()) {

                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setCornerRadius(appPrefrences.key_radius_round());
                            updateRoundedCornerLayout();
                        }

                    }

                    break;
                case "ACTION_SET_ROUNDED_OPECITY":
                    if (appPrefrences.round_corner_switch_enable()) {

                        if (roundedCornerLayout != null) {

                            roundedCornerLayout.setOpacity(appPrefrences.key_opacity_round());
                            updateRoundedCornerLayout();
                        }

                    }

                    break;
                case "ACTION_SET_ROUNDED_COLOR_OPECITY":

                    if (appPrefrences.round_corner_switch_enable()) {

                        if (roundedCornerLayout != null) {

                            // A frame with no background first gets one in the screen colour, so
                            // getBackground is non-null before setAlpha is called on it.
                            if (roundedCornerLayout.getBackground() == null)
                                roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());

                            roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());
                            updateRoundedCornerLayout();
                        }

                    }

                    break;
                case "ACTION_SET_ROUNDED_COLOR1":

                    if (appPrefrences.round_corner_switch_enable()) {

                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setColor(appPrefrences.key_color_round());
                            updateRoundedCornerLayout();
                        }
                    }

                    break;
                case "ACTION_SET_ROUNDED_COLOR2":

                    if (appPrefrences.round_corner_switch_enable()) {

                        if (roundedCornerLayout != null) {

                            // Unlike the colour-opacity case, this only recolours a background
                            // that already exists; a frame without one is left unchanged.
                            if (roundedCornerLayout.getBackground() != null) {
                                roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());
                                roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());
                                updateRoundedCornerLayout();
                            }
                        }
                    }


                    break;
                default:
                    // This action is only known by its hash code
                    if (action.hashCode() == 2055532950) {
                        // Removing and re-adding the view, rather than restarting it, builds fresh
                        // window params, because those are computed only when the view is added.
                        // new Handler binds to the main looper here, since onStartCommand runs on
                        // the main thread.
                        if (appPrefrences.edge_switch_enable()) {
                            removeEdgeLightingView();
                            Log.e("ffff", "removeEdgeLighting fail " + edgeLightingViewAdded);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setEdgeLightingView(false);
                                }
                            }, 100);
                        }
                    }
                    break;
            }
        }

        // On current targets super returns START_STICKY, so the system may restart the service
        // with a null intent, which the check above ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * True only while edgeLightingView is attached. It is set after a successful addView and
     * cleared after a successful removeView; a failed add leaves it false.
     */
    boolean edgeLightingViewAdded = false;
    CharSequence name = "Channel name";


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // mNotificationManager was set in onCreate on these versions. The notification is
            // cancelled by id before the service leaves the foreground.
            mNotificationManager.cancel(NOTIFICATION_ID);
            // Stop the foreground service
            stopForeground(true);
        }
    }

    /**
     * Called after one feature is turned off. It ends the service only when both edge lighting and
     * rounded corners are off in preferences, and only on O and above; below O it never calls
     * stopSelf.
     */
    private void stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (!appPrefrences.round_corner_switch_enable() && !appPrefrences.edge_switch_enable()) {

                if (mNotificationManager == null)
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // STOP_FOREGROUND_DETACH leaves the notification in place, which is why it is
                // cancelled by id on the next lines.
                stopForeground(STOP_FOREGROUND_DETACH);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null)
                    manager.cancel(NOTIFICATION_ID);

                stopSelf();
            }

        }
    }


    /**
     * Works on the rounded window's own params, not the layoutParams field, which both create
     * methods assign. Size and offset are re-read from the display so a rotation is picked up.
     */
    private void updateRoundedCornerLayout() {
        if (roundedCornerLayout != null && wm != null) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) roundedCornerLayout.getLayoutParams();
            roundedCornerLayout.invalidate();
            // A frame with no params gets fresh overlay params, which also overwrite the
            // layoutParams field.
            if (layoutParams == null) layoutParams = createOverlayLayoutParams();
            else {
                int[] screen = getScreenSize(context);
                layoutParams.width = screen[0];
                layoutParams.height = screen[1];
                // In rotated landscape the window shifts right by the navigation bar height. In
                // every other case x is reset to 0, so an offset from an earlier rotation does not
                // stay.
                if (isRotatedLandscape(context))
                    layoutParams.x = getNavigationBarHeight(context);
                else layoutParams.x = 0;
            }
            wm.updateViewLayout(roundedCornerLayout, layoutParams);
        }
    }

    /**
     * Does nothing until wm and context have been set. Size, colour and opacity are read from
     * preferences at creation time. A layout already shown is replaced, not left behind.
     */
    private void addRoundedCornerLayout() {

        if (wm == null || context == null) return;
        removeRoundedCornerLayout();

        Log.e("ffff", "addRoundedCornerLayout: ");

        roundedCornerLayout = new RoundedCornerLayout(context, appPrefrences.key_radius_round(), appPrefrences.key_color_round(),
                appPrefrences.key_opacity_round());
        wm.addView(roundedCornerLayout, createOverlayLayoutParams());
    }

    public void setEdgeLightingView(boolean call) {

        // On first use the view is added. While it is attached, a new event restarts its lighting
        // in the requested mode instead of stacking a second window. If an add fails, the flag
        // stays false and the next call tries to add again.
        if (!edgeLightingViewAdded) {


            addEdgeLightingView(call);


        } else edgeLightingView.restartLighting(call);
    }

    private boolean checkDrawOverlay() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Settings.canDrawOverlays(context);
        return true;
    }

    private void addEdgeLightingView(boolean call) {

        if (wm == null || context == null) return;

        Log.i("setEdgeLightingView", "setEdgeLightingView: ");

        // The view gets animationEndListener, so when its animator ends it fades and removes
        // itself through removeEdgeLightingView.
        edgeLightingView = new EdgeLightingView(context, animationEndListener, valueAnimator, call);
        // Any exception from addView is caught, and the flag stays false, so callers see no error
        // and no view.
        try {
            wm.addView(edgeLightingView, createEdgeLightingLayoutParams());
            edgeLightingViewAdded = true;
        } catch (Exception e) {
            edgeLightingViewAdded = false;

        }
    }

    public void removeEdgeLightingView() {
        // The flag check lets both the call-ended path and the animation end listener call this
        // method without removing the same view twice.
        if (!edgeLightingViewAdded) return;
        if (edgeLightingView == null || wm == null) return;
        try {
            wm.removeView(edgeLightingView);
            edgeLightingView.setVisibility(View.GONE);
            edgeLightingView = null;
            edgeLightingViewAdded = false;
        } catch (Exception e) {
            // If removeView fails, the view is still treated as attached, so the next
            // setEdgeLightingView restarts it rather than adding a second one.
            edgeLightingViewAdded = true;
            e.printStackTrace();
        }
    }

    private void removeRoundedCornerLayout() {
        Log.e("removeEdgeLighting", "removeEdgeLighting fail " + roundedCornerLayout);

        // The reference is cleared only after a successful removeView. After a failure it is kept,
        // so the next add tries to remove it again first.
        if (roundedCornerLayout == null || wm == null) return;
        try {
            wm.removeView(roundedCornerLayout);
            roundedCornerLayout = null;
        } catch (Exception e) {
            Log.e(className, "removeEdgeLighting fail " + e.toString());
        }
    }

    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {


            // The fade is started and then the view is removed with its flag cleared, so the next
            // event adds a new view rather than restarting this one.
            if (alphaAnimation != null && edgeLightingView != null) {
                edgeLightingView.startAnimation(alphaAnimation);
            }

            removeEdgeLightingView();
            super.onAnimationEnd(animation);
        }
    };



    /**
     * The window is translucent, cannot be touched or focused, and is anchored at top-left so x
     * can shift it. The constructor's TYPE_SYSTEM_OVERLAY is replaced by TYPE_APPLICATION_OVERLAY
     * on O and above, and MATCH_PARENT is replaced by the real display size.
     */
    private WindowManager.LayoutParams createOverlayLayoutParams() {
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // x is set only in rotated landscape; otherwise it keeps the constructor's 0.
        if (isRotatedLandscape(context)) layoutParams.x = getNavigationBarHeight(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        int[] screen = getScreenSize(context);
        layoutParams.width = screen[0];
        layoutParams.height = screen[1];
        return layoutParams;
    }

    /**
     * Builds the same window as createOverlayLayoutParams, except for one locked-screen case
     * before O.
     */
    private WindowManager.LayoutParams createEdgeLightingLayoutParams() {
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        if (isRotatedLandscape(context)) layoutParams.x = getNavigationBarHeight(context);

        // Before O, while the keyguard is locked, TYPE_SYSTEM_ERROR is used. The pre-O test and
        // the O override below can never both apply, so at most one of them replaces the type.
        if (isPackageInstalled(context.getPackageName(), context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isKeyguardLocked(context))
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        int[] screen = getScreenSize(context);
        layoutParams.width = screen[0];
        layoutParams.height = screen[1];

        return layoutParams;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and any exception counts
     * as not installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports true while the keyguard restricts input, which is the state of the locked
        // screen.
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns {width, height} in pixels for the current rotation. From API 17, getRealSize
     * includes system decorations such as the navigation bar; API 13 to 16 use getSize, which
     * leaves them out; older versions use the deprecated getters. For example, a 1080 by 2400
     * portrait panel returns {2400, 1080} when the device is turned sideways.
     */
    public static int[] getScreenSize(Context context) {

        int[] arrScreen = new int[2];

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width, height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            } else {
                display.getSize(size);
                width = size.x;
                height = size.y;
            }
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        arrScreen[0] = width;
        arrScreen[1] = height;

        return arrScreen;
    }

    public static boolean isRotatedLandscape(Context context) {
        // This is true only when a navigation bar is configured, the API level is above 24 and the
        // rotation is ROTATION_270. A device turned the other way, at ROTATION_90, returns false
        // and gets no offset.
        return hasNavigationBar(context.getResources()) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) && (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the framework has no such resource. In that case, or when
        // no bar is configured, the method returns 0 and callers leave x unshifted.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0 && (hasNavigationBar(resources))) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    private static boolean hasNavigationBar(Resources resources) {
        // A missing config_showNavigationBar resource gives identifier 0 and counts as no bar.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return identifier > 0 && resources.getBoolean(identifier);
    }

}
