/*
 * Shows a full-screen clock window over the lock screen that closes itself after six seconds.
 * Every touch on the root layout replays a scale animation on the time block and unlock text and
 * feeds UnlockGestureListener's detector. A fling in any direction at any speed waits 70 ms, then
 * asks the system to dismiss the keyguard, hides the texts and finishes. The date and time are
 * formatted once in onCreate and are not updated while shown.
 */
package com.i.love.india.Edge_Notification.activities;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.love.india.Edge_Notification.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenActivity extends AppCompatActivity {

    private final String className = LockScreenActivity.class.getName();
    private RelativeLayout lockScreen;
    public KeyguardManager keyguardManager;
    UnlockGestureListener gestureListener;
    public ScaleAnimation scaleAnimation;
    public TextView dateText, timeText, unlockText;
    public LinearLayout timeLayout;
 private DateFormat dateFormat;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Immersive sticky mode hides the status and navigation bars, and the layout flags let
        // content draw beneath them without shifting when they reappear.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        lockScreen = findViewById(R.id.lock_screen);
        gestureListener = new UnlockGestureListener(this);

        lockScreen.setOnTouchListener(gestureListener);

        // Scales from 0 to full size around the view's centre over 700 ms; the
        // anticipate-overshoot interpolator pulls back first and goes past full size before
        // settling.
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());

        dateText = findViewById(R.id.txt_date);
        timeText = findViewById(R.id.txt_time);
        timeLayout = findViewById(R.id.time_layout);
        unlockText = findViewById(R.id.txt_unlock);

        // Registering a listener makes the layout clickable, so it consumes the touches that land
        // on it.
        timeLayout.setOnClickListener(v -> {

        });
        // Lets this window appear over the lock screen, turns the display on and keeps it on while
        // shown.
        // The keyguard is dismissed only after a fling.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The Handler posts to the main looper, so the activity finishes six seconds after
        // creation whether or not the user interacts.
        new Handler().postDelayed(() -> {
                    finish();
                }
                , 6000);
        // Full weekday name, day of month and full month name, in the default locale.
        String date = new SimpleDateFormat("EEEE, d MMMM").format(new Date());
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(this);
        // Follows the device's 24-hour setting: at 14:05 the clock shows "14:05", otherwise
        // "02:05", with no AM/PM marker.
        if (is24Format) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("hh:mm");
        }
        String time = dateFormat.format(new Date());
        dateText.setText(date);
        timeText.setText(time);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Acts both as the root layout's touch listener and as the callback target of its own
     * GestureDetector, so onTouch forwards raw events and the detector calls back into onFling.
     */
    class UnlockGestureListener extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener {
        Context context;
        GestureDetector detector;

        public UnlockGestureListener(Context context) {
            detector = new GestureDetector(context, this);
            this.context = context;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            new Handler().postDelayed(() -> {
                timeLayout.startAnimation(scaleAnimation);
                unlockText.startAnimation(scaleAnimation);
                // Before Android O the window flag dismisses the keyguard; from O on, the
                // KeyguardManager request is used instead, and it is skipped when the service was
                // not obtained.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                } else {
                    if (keyguardManager != null) {
                        keyguardManager.requestDismissKeyguard(
                                LockScreenActivity.this, null);
                    }
                }
                if (dateText != null) {
                    dateText.setVisibility(View.GONE);
                }
                if (timeText != null) {
                    timeText.setVisibility(View.GONE);
                }
                if (unlockText != null) {
                    unlockText.setVisibility(View.GONE);
                }
                finish();
            }, 70);


            return super.onFling(event1, event2, velocityX, velocityY);
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // The animation restarts on every event, including each move. Returning true consumes
            // ACTION_DOWN, which the view needs so the rest of the gesture reaches it and the
            // detector can recognise a fling.
            timeLayout.startAnimation(scaleAnimation);
            unlockText.startAnimation(scaleAnimation);
            detector.onTouchEvent(motionEvent);
            return true;
        }
    }
}
