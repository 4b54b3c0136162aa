/*
 * Settings screen for the rounded-corner overlay drawn by GalaxyLightingService: a toggle, three
 * sliders and two colour swatches are filled from AppPrefrences. Each change is saved to
 * preferences, and then the service is sent an intent through AppConstant.startServices whose
 * action names the setting that changed. A toggle change takes effect after a two-second progress
 * dialog. Turning it on from Android M onward without overlay permission sends the user to system
 * settings, and onActivityResult brings the switch back in line with the outcome. Slider changes
 * are saved and sent only while the toggle is on; colour picks are always applied.
 */
package com.i.love.india.Edge_Notification.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.i.love.india.Edge_Notification.Ads.Common_Bannerad;
import com.i.love.india.Edge_Notification.Ads.Common_Intettitiad;
import com.i.love.india.Edge_Notification.Ads.Common_Reward;
import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.Services.GalaxyLightingService;
import com.i.love.india.Edge_Notification.utils.AppConstant;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class RoundViewActivity extends AppCompatActivity implements ColorPickerDialogListener {
    Toolbar toolbar;
    ImageView imgBack;
    TextView counter_text;
    Common_Reward common_reward;


    Common_Bannerad common_bannerad;
    private ProgressDialog progressDialog;

    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    int REQUESTCODE = 101;
    /**
     * 255 is the largest alpha value; only the main opacity slider is given this maximum.
     */
    private int maxOpacity = 255;
    private int defaultRadius = 10;

    public Context context;
    AppPrefrences appPrefrences;
    LinearLayout switchEnableLayout;
    ToggleButton switchEnable;
    private SeekBar seekBarRadious, seekBarOpecity, seekBarFilterColorOpecity;
    private CardView colorImage, filterColorImage;
    private boolean isColorPickerOpen, isAdShown;

    Animation shake;

    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up button runs the same back handling, which finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    private Common_Intettitiad common_intettitiad;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog and ad helpers need no views, so they are made before
        // setContentView.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait Few Second For Show Ads....");
        common_intettitiad = new Common_Intettitiad(this);
        this.common_intettitiad.Intertitial_Google();
        common_reward = new Common_Reward(this);
        // Preloads the reward ad that the toggle flow shows after each change.
        this.common_reward.loadGReward();

        setContentView(R.layout.activity_round_corner);

        setSupportActionBar(findViewById(R.id.base_toolbar1));
        counter_text = findViewById(R.id.counter_text);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();


            }
        });


        counter_text.setText("ROUND CORNER");


        context = this;

        AdView mAdView = findViewById(R.id.adView02);
        this.common_bannerad = new Common_Bannerad();
        this.common_bannerad.loadbannerad(mAdView);


        appPrefrences = new AppPrefrences(context);
        switchEnableLayout = findViewById(R.id.switchEnableLayout);
        seekBarRadious = findViewById(R.id.seekBarRadious);
        seekBarOpecity = findViewById(R.id.seekBarOpecity);
        seekBarFilterColorOpecity = findViewById(R.id.seekBarFilterColorOpecity);
        colorImage = findViewById(R.id.img_color);
        filterColorImage = findViewById(R.id.img_filterColor);
        switchEnable = findViewById(R.id.switchEnable);

        // Corner radius is limited to the range 0 to 30.
        seekBarRadious.setMax(30);
        seekBarOpecity.setMax(maxOpacity);

        // Saved values are applied before any listener is attached, so restoring them does not
        // start the progress dialog, save anything or send intents.
        colorImage.setCardBackgroundColor(appPrefrences.key_color_round());
        filterColorImage.setCardBackgroundColor(appPrefrences.key_color_screen_round());
        seekBarRadious.setProgress(appPrefrences.key_radius_round());
        seekBarOpecity.setProgress(appPrefrences.key_opacity_round());
        seekBarFilterColorOpecity.setProgress(appPrefrences.key_opacity_screen_round());
        switchEnable.setChecked(appPrefrences.round_corner_switch_enable());

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);


        // Fires for user taps and also when setChecked changes the state in code, as the Cancel
        // button and onActivityResult do.
        switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {

                progressDialog.show();
                new CountDownTimer(2000L, 1000L) {
                    public void onFinish() {

                        // Saved before the branch, so when the overlay prompt is shown the
                        // preference already reads true.
                        appPrefrences.set_round_corner_switch_enable(isChecked);
                        // On and off both send the same rounded-view action. Only turning it on
                        // from Android M onward without overlay permission goes to the prompt
                        // instead.
                        if (!isChecked) {
                            startRoundCornerServices();
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            startRoundCornerServices();
                        } else if (!Settings.canDrawOverlays(context)) {
                            showPromptingDialog();
                        } else {
                            startRoundCornerServices();
                        }

                        // A reward ad is offered after every toggle change, including changes made
                        // in code.
                        common_reward.showGReward();
                        progressDialog.dismiss();
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                }.start();

            }
        });


        // One listener serves all three sliders and tells them apart by view id.
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // Shared by all three bars; it holds the value last seen in onProgressChanged.
            int progress = 0;

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: ");
                if (switchEnable.isChecked()) {
                    // A bar touched without moving reported no change, so its own value is read.
                    progress = seekBar.getProgress();
                    Intent intent = new Intent(context, GalaxyLightingService.class);
                    // Each case saves the value, then names the matching action; the returns skip
                    // the warning below.
                    switch (seekBar.getId()) {
                        case R.id.seekBarFilterColorOpecity:
                            appPrefrences.set_key_opacity_screen_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_COLOR_OPECITY");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarOpecity:
                            appPrefrences.set_key_opacity_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_OPECITY");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarRadious:
                            appPrefrences.set_key_radius_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_RADIOUS");
                            AppConstant.startServices(intent, context);
                            return;
                        default:
                            return;
                    }
                }
                // Reached only while the toggle is off.
                switchEnableLayout.startAnimation(shake);
                Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
            }

            // With the toggle off, each step of a drag shakes the switch row and shows a toast,
            // and releasing the bar shows one more.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (switchEnable.isChecked()) {
                    this.progress = progress;
                    return;
                }
                switchEnableLayout.startAnimation(shake);
                Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
            }
        };


        seekBarRadious.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarOpecity.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarFilterColorOpecity.setOnSeekBarChangeListener(seekBarChangeListener);

        colorImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dialog id 0 is the main colour and id 1 the filter colour; onColorSelected
                // routes by these ids.
                ColorPickerDialog.newBuilder().setDialogId(0).setColor(appPrefrences.key_color_round()).show(RoundViewActivity.this);
            }
        });
        filterColorImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerDialog.newBuilder().setDialogId(1).setColor(appPrefrences.key_color_screen_round()).show(RoundViewActivity.this);
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;


    /**
     * Used both to show and to remove the overlay; the same action is sent either way.
     */
    public void startRoundCornerServices() {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_SET_ROUNDED_VIEW");
        AppConstant.startServices(intent, context);

    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK opens the overlay settings for
     * this package. Cancel unchecks the switch, which fires the toggle listener with false and so
     * saves false and sends the view action after two seconds.
     */
    public void showPromptingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setMessage(getResources().getString(R.string.hint_content_window));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), REQUESTCODE);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                switchEnable.setChecked(false);
            }
        });
        builder.show();


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Below Android M the prompt is never shown, and canDrawOverlays needs M, hence the
        // version check.
        if (requestCode == REQUESTCODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads the permission itself rather than the result code.
            if (Settings.canDrawOverlays(this.context)) {
                startRoundCornerServices();
                // The switch is normally already on here, because the prompt appears only after
                // turning it on, so this call does not fire the listener again. The
                // setChecked(false) below does fire it.
                switchEnable.setChecked(true);
                return;
            }
            switchEnable.setChecked(false);
        }
    }

    /**
     * Colour picks are applied whatever the toggle state. Id 0 updates the main colour and id 1
     * the filter colour; any other id only reaches the log line.
     */
    public void onColorSelected(int dialogId, int color) {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        if (dialogId != 0) {
            if (dialogId == 1) {
                filterColorImage.setCardBackgroundColor(color);
                intent.setAction("ACTION_SET_ROUNDED_COLOR2");
                appPrefrences.set_key_color_screen_round(color);
                AppConstant.startServices(intent, context);
            }
        } else {
            colorImage.setCardBackgroundColor(color);
            intent.setAction("ACTION_SET_ROUNDED_COLOR1");
            appPrefrences.set_key_color_round(color);
            AppConstant.startServices(intent, context);
        }
        Log.i("onColorSelected---", "onColorSelected: ");

    }

    /**
     * Nothing happens on dismissal, so the swatches keep their previous colours.
     */
    public void onDialogDismissed(int dialogId) {
    }


}
