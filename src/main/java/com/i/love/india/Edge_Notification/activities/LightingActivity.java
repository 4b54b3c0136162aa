/*
 * Builds the screen where the user sets up edge lighting: a master switch, call, notification and
 * screen switches, an effect type, two colors and five sliders. Each control writes its value to
 * AppPrefrences and then sends an intent with an action string to GalaxyLightingService, so the
 * running service is told about the change. onCreate restores every saved value before it attaches
 * any listener. The call, notification and screen switches can turn on only while the master
 * preference is on. When notification access is missing, callDilaog sends the user to system
 * settings, and onActivityResult sets the switches by request code. The master switch and the app
 * list row wait two seconds behind a progress dialog and then show an ad.
 */
package com.i.love.india.Edge_Notification.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.i.love.india.Edge_Notification.Ads.Common_Bannerad;
import com.i.love.india.Edge_Notification.Ads.Common_Intettitiad;
import com.i.love.india.Edge_Notification.Ads.Common_Reward;
import com.i.love.india.Edge_Notification.Ads.Common_nativeads;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Adepter;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Client;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Confige;
import com.i.love.india.Edge_Notification.Asd_Api.Ads_Interface;
import com.i.love.india.Edge_Notification.Asd_Api.Grid_AdModel;
import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.Services.GalaxyLightingService;
import com.i.love.india.Edge_Notification.Services.GalaxyNotificationService;
import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.utils.AppConstant;
import com.i.love.india.Edge_Notification.utils.AppPrefrences;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the color picker's listener: dialog id 0 edits the single color and id 1 edits
 * the mix color, as handled in onColorSelected.
 */
public class LightingActivity extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Request code for the overlay permission screen opened by showPromptingDialog. The other
     * request codes are literals: 501 and 505 for notification access, and 563 for the app list.
     */
    int REQUESTCODE = 101;
    public ToggleButton switchEnable, switchMixColor, switchEnableCall, switchEnableNotification, switchEnableScreen;
    public Context context;
    private RadioGroup radioGroup;
    private SeekBar seekBarLightingOpecity, seekBarLightingRadious, seekBarDuration, seekBarSpeed, seekBarThickness;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public RadioButton rb_galaxy;
    LinearLayout layout_notification, layout_color2, layoutEnableLighting, layout_callEnable;
    private RadioButton rb_flashing;
    private CardView img_MixColorLighting, img_singleColorLighting;
    private ImageView show_notification;
    TextView selectedAppsCount;
    Animation shake;
    /**
     * The opacity slider covers only 20 to 255. Its max is maxOpacity - minOpacity = 235 and
     * minOpacity is added back when saving, so progress 0 stores 20 and progress 235 stores 255.
     */
    private int maxOpacity = 255;
    public int minOpacity = 20;
    /**
     * Records which switch last ran its handler, false for call and true for notification, so that
     * a 501 result knows which switch to settle.
     */
    boolean isNotication = false;
    private Ads_Adepter adsAdepter;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAdMob;
    Common_nativeads common_nativeads;
    Common_Intettitiad common_intettitiad;
    private Common_Reward common_reward;
    Common_Bannerad common_bannerad;
    AppPrefrences appPrefrences;
    TextView counter_text;
    ImageView imgBack;
    /**
     * Shared by the master switch and the app list row. Each shows it, waits two seconds on a
     * CountDownTimer, then dismisses it in onFinish.
     */
    private ProgressDialog progressDialog;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Off always clears the call preference. On is refused while the master lighting preference is
     * off, by unchecking and shaking the master row. Otherwise notification access must pass
     * before the preference is set.
     */
    public void callSwitch(boolean isChecked) {
        isNotication = false;
        if (!isChecked) {
            appPrefrences.set_edge_switch_enableCall(false);
        } else if (!appPrefrences.edge_switch_enable()) {
            // Unchecking fires the shared listener again with false, which writes the call
            // preference off.
            switchEnableCall.setChecked(false);
            layoutEnableLighting.startAnimation(shake);
        } else {
            if (!AppConstant.checkNotificationAccess(this)) {
                // Returning here leaves the switch checked but unsaved. The 501 result in
                // onActivityResult checks access again and then either saves the preference or
                // unchecks the switch.
                callDilaog(this, 501);
                return;
            }
            appPrefrences.set_edge_switch_enableCall(true);
        }
    }


    /**
     * Follows the same rules as callSwitch for the notification switch. It also shows
     * layout_notification, the row that opens the app list, only while the preference is on.
     */
    public void notificationSwitch(boolean isChecked) {
        isNotication = true;
        if (!isChecked) {
            layout_notification.setVisibility(View.GONE);
            appPrefrences.set_edge_switch_enableNotification(false);
        } else if (!appPrefrences.edge_switch_enable()) {
            layout_notification.setVisibility(View.GONE);
            switchEnableNotification.setChecked(false);
            layoutEnableLighting.startAnimation(shake);
        } else if (!AppConstant.checkNotificationAccess(this)) {
            // Without access the switch stays checked and nothing is saved until the 501 result
            // settles it.
            callDilaog(this, 501);
        } else {
            layout_notification.setVisibility(View.VISIBLE);
            layout_notification.startAnimation(shake);
            appPrefrences.set_edge_switch_enableNotification(true);
        }
    }


    /**
     * Shows a full-screen dialog asking for notification access, with a three-column grid of ads
     * fetched over the network. Its OK button opens the listener settings and expects the result
     * under requestCode.
     */
    public void callDilaog(Activity activity, int requestCode) {

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fix_notification_dialog);
        dialog.setCancelable(true);

        RecyclerView recyclerView = dialog.findViewById(R.id.AdsList);
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));


        // With no connection the fetch is skipped and the grid stays empty, but the OK button
        // still works.
        if (ConnectionUtils.isConnected(dialog.getContext())) {

            try {


                // The request runs asynchronously. The dialog is shown below without waiting, and
                // the grid fills in later when onResponse arrives.
                Ads_Client.getClient().create(Ads_Interface.class).getGridAd(Ads_Confige.ApiKey, Ads_Confige.Ads_Id).enqueue(new Callback<Grid_AdModel>() {
                    @Override
                    public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                        // An adapter is set only for a non-null body with success 1 and non-null
                        // category data. Any other response, or a failure, leaves the grid empty.
                        if (response.body() != null && response.body().getSuccess() == 1) {


                            if (response.body().getCategorydata() != null) {
                                adsAdepter = new Ads_Adepter(dialog.getContext(), response.body().getCategorydata());
                                recyclerView.setAdapter(adsAdepter);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Grid_AdModel> call, Throwable t) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Below KitKat the dialog just closes, no settings screen opens and no result
                // comes back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The result comes back under the code passed in, 501 or 505.
                    startActivityForResult(GalaxyNotificationService.getNotificationListenerSettingsIntent(), requestCode);
                }
            }
        });
        dialog.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 505 comes from the menu item. If access is still missing, both dependent switches
        // and both of their preferences are turned off.
        if (requestCode == 505 && !AppConstant.checkNotificationAccess(this)) {
            switchEnableNotification.setChecked(false);
            switchEnableCall.setChecked(false);
            appPrefrences.set_edge_switch_enableCall(false);
            appPrefrences.set_edge_switch_enableNotification(false);
        }
        // setChecked fires the listener only when the state changes, so the handler is also called
        // directly to write the preference when the switch already shows that state. When the
        // state does change, the handler runs twice with the same value.
        if (requestCode == 501) {
            if (!isNotication) {
                if (AppConstant.checkNotificationAccess(this)) {
                    switchEnableCall.setChecked(true);
                    callSwitch(true);
                } else {
                    switchEnableCall.setChecked(false);
                    callSwitch(false);
                }
            } else if (AppConstant.checkNotificationAccess(this)) {
                switchEnableNotification.setChecked(true);
                notificationSwitch(true);
            } else {
                switchEnableNotification.setChecked(false);
                notificationSwitch(false);

            }
        }
        // Code 563 is the app list. Its result carries the number of selected apps under the key
        // Count, so 4 gives "(4 apps selected)". A result that is not OK leaves the text as it
        // was.
        if (requestCode == 563) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int count = data.getIntExtra("Count", 0);
                    selectedAppsCount.setText("(" + count + " apps selected)");
                }
            }
        }
        // Code 101 is the overlay permission screen. On M and above the master switch follows
        // whether overlay drawing is now allowed, and the service is told when it is.
        if (requestCode == REQUESTCODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    changeToolService();
                    switchEnable.setChecked(true);
                } else {
                    switchEnable.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lighting);
        setSupportActionBar(findViewById(R.id.base_toolbar1));

        common_intettitiad = new Common_Intettitiad(this);
        common_intettitiad.Intertitial_Google();

        FrameLayout layout = findViewById(R.id.google_native_lay3);
        common_nativeads = new Common_nativeads(this);
        common_nativeads.GoogleNativeload(layout);

        common_reward = new Common_Reward(this);
        common_reward.loadGReward();

        AdView adView = findViewById(R.id.adView02);
        common_bannerad = new Common_Bannerad();
        common_bannerad.loadbannerad(adView);


        counter_text = findViewById(R.id.counter_text);
        imgBack = findViewById(R.id.imgBack);

        counter_text.setText("LIGHTING");

        // Created once here and reused by the two delayed actions below.
        progressDialog = new ProgressDialog(LightingActivity.this);
        progressDialog.setMessage("Please Wait Few Second For Show Ads....");


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        this.context = this;

        this.appPrefrences = new AppPrefrences(context);
        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        this.rb_galaxy = findViewById(R.id.rb_galaxy);
        this.rb_flashing = findViewById(R.id.rb_flashing);
        this.selectedAppsCount = findViewById(R.id.selectedAppsCount);
        // This count comes from the database of checked apps until the app list returns a new
        // count under code 563.
        this.selectedAppsCount.setText("(" + myDbHelper.findCheckedCount() + " apps selected)");
        this.seekBarDuration = findViewById(R.id.seekBarDuration);
        this.seekBarLightingOpecity = findViewById(R.id.seekBarLightingOpecity);
        this.seekBarLightingRadious = findViewById(R.id.seekBarLightingRadious);
        // Slider ranges are radius 0 to 20, duration 0 to 10000 and speed 0 to 2000. Thickness
        // keeps whatever range the layout gives it.
        this.seekBarLightingRadious.setMax(20);
        this.seekBarSpeed = findViewById(R.id.seekBarSpeed);
        this.seekBarThickness = findViewById(R.id.seekBarThickness);
        this.radioGroup = findViewById(R.id.rg);
        this.switchMixColor = findViewById(R.id.switchMixEnable);
        this.switchEnable = findViewById(R.id.switchEnable);
        this.switchEnableCall = findViewById(R.id.switchEnableCall);
        this.switchEnableNotification = findViewById(R.id.switchEnableNotification);
        this.switchEnableScreen = findViewById(R.id.switchEnableScreen);
        this.layout_notification = findViewById(R.id.layout_notification);
        this.layout_color2 = findViewById(R.id.layout_color2);
        this.layoutEnableLighting = findViewById(R.id.layout_lighting_enable);
        this.layout_callEnable = findViewById(R.id.layout_callEnable);
        this.img_MixColorLighting = findViewById(R.id.img_MixColorLighting);
        this.img_singleColorLighting = findViewById(R.id.img_singleColorLighting);
        this.show_notification = findViewById(R.id.show_notification);
        this.seekBarLightingOpecity.setMax(this.maxOpacity - this.minOpacity);
        this.seekBarDuration.setMax(10000);
        this.seekBarSpeed.setMax(2000);
        // The second color row starts hidden and is shown below only for galaxy with mix color on.
        this.layout_color2.setVisibility(View.GONE);
        this.shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.img_MixColorLighting.setCardBackgroundColor(this.appPrefrences.key_edge_color2());
        this.img_singleColorLighting.setCardBackgroundColor(this.appPrefrences.key_edge_color1());
        this.seekBarDuration.setProgress(this.appPrefrences.key_current_edge_duration());
        // The saved alpha is shifted down by minOpacity to become progress, so a saved 120 becomes
        // progress 100.
        this.seekBarLightingOpecity.setProgress(this.appPrefrences.key_current_edge_alpha_color() - this.minOpacity);
        this.seekBarLightingRadious.setProgress(this.appPrefrences.key_edge_radius_round());
        this.seekBarSpeed.setProgress(AppPrefrences.key_current_edge_speed(this.context));
        this.seekBarThickness.setProgress(this.appPrefrences.key_current_edge_thick());
        // Saved state is restored before any listener is attached, so restoring it does not start
        // the service, show the wait dialog or shake the layout.
        this.switchEnable.setChecked(this.appPrefrences.edge_switch_enable());
        this.switchMixColor.setChecked(this.appPrefrences.key_edge_mix_color());
        this.switchEnableNotification.setChecked(this.appPrefrences.edge_switch_enableNotification());
        this.switchEnableScreen.setChecked(this.appPrefrences.edge_switch_enableScreen());
        if (this.appPrefrences.edge_switch_enableNotification()) {
            this.layout_notification.setVisibility(View.VISIBLE);
        } else {
            this.layout_notification.setVisibility(View.GONE);
        }
        this.switchEnableCall.setChecked(this.appPrefrences.edge_switch_enableCall());
        // Type 1 selects galaxy and any other value selects flashing.
        if (this.appPrefrences.key_current_edge_lighting_type() == 1) {
            this.rb_galaxy.setChecked(true);
            this.layout_color2.setVisibility(View.VISIBLE);
        } else {
            this.rb_flashing.setChecked(true);
        }
        // With mix color off, the second color row is hidden even for galaxy, so it shows only
        // when the type is 1 and mix is on.
        if (!this.appPrefrences.key_edge_mix_color()) {
            this.layout_color2.setVisibility(View.GONE);
        } else if (this.rb_galaxy.isChecked()) {
            this.layout_color2.setVisibility(View.VISIBLE);
        }
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Intent edgeIntent = new Intent(context, GalaxyLightingService.class);
                edgeIntent.setAction("ACTION_CHANGE_EDGE_TYPE");
                switch (checkedId) {
                    case R.id.rb_flashing:
                        if (layout_color2.getVisibility() == View.VISIBLE) {
                            layout_color2.setVisibility(View.GONE);
                        }
                        // Flashing is stored as type 2 and galaxy as type 1, the same values read
                        // when the screen opens.
                        appPrefrences.set_key_current_edge_lighting_type(2);
                        // On O and above, flashing starts the service with startForegroundService.
                        // Galaxy always goes through AppConstant.startServices.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(edgeIntent);
                            return;
                        } else {
                            AppConstant.startServices(edgeIntent, context);
                            return;
                        }
                    case R.id.rb_galaxy:
                        appPrefrences.set_key_current_edge_lighting_type(1);
                        if (switchMixColor.isChecked()) {
                            layout_color2.setVisibility(View.VISIBLE);
                        }
                        AppConstant.startServices(edgeIntent, context);
                        return;
                    default:
                        return;
                }
            }
        });
        this.switchMixColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                appPrefrences.set_key_edge_mix_color(isChecked);
                if (!isChecked) {
                    layout_color2.setVisibility(View.GONE);
                } else if (rb_galaxy.isChecked()) {
                    layout_color2.setVisibility(View.VISIBLE);
                } else {
                    layout_color2.setVisibility(View.GONE);
                }
                changeToolService();
            }
        });
        this.switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                progressDialog.show();

                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {

                        appPrefrences.set_edge_switch_enable(isChecked);
                        if (!isChecked) {
                            // Turning lighting off unchecks the three dependent switches, and each
                            // of their listeners writes its own preference off.
                            switchEnableCall.setChecked(false);
                            switchEnableNotification.setChecked(false);
                            switchEnableScreen.setChecked(false);
                            changeToolService();
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            changeToolService();
                        } else if (!Settings.canDrawOverlays(context)) {
                            showPromptingDialog();
                        } else {
                            changeToolService();
                        }

                        // A rewarded ad is shown after every toggle, whether on or off.
                        common_reward.showGReward();

                        progressDialog.dismiss();
                    }

                }.start();






            }
        });
        this.switchEnableNotification.setOnCheckedChangeListener(this.onCheckedChangeListener);
        this.switchEnableCall.setOnCheckedChangeListener(this.onCheckedChangeListener);
        this.switchEnableScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("onCheckedChanged", "onCheckedChanged: switchEnableScreen" + isChecked);
                if (!isChecked) {
                    appPrefrences.set_edge_switch_enableScreen(false);
                } else if (appPrefrences.edge_switch_enable()) {
                    appPrefrences.set_edge_switch_enableScreen(true);
                } else {
                    switchEnableScreen.setChecked(false);
                    layoutEnableLighting.startAnimation(shake);
                }
            }
        });
        this.layout_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {


                        startActivityForResult(new Intent(LightingActivity.this, ApplistActivity.class), 563);
                        common_intettitiad.showAdmobInterstitial();
                        progressDialog.dismiss();
                    }

                }.start();




            }
        });
        this.img_singleColorLighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both color cards open the picker preset to the stored color. The dialog id tells
                // onColorSelected which card and preference to update.
                ColorPickerDialog.newBuilder().setDialogId(0).setColor(appPrefrences.key_edge_color1()).show(LightingActivity.this);
            }
        });
        this.img_MixColorLighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog.newBuilder().setDialogId(1).setColor(appPrefrences.key_edge_color2()).show(LightingActivity.this);
            }
        });
        this.seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // One counter is shared by all five bars. onStopTrackingTouch sets it from the bar that
            // was released and stores it for that bar.
            int progress = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored on every move, including moves not made by the user. The value is saved
                // only in onStopTrackingTouch.
                this.progress = progress;
                // While lighting is off, each move shakes the master row and shows a toast, but
                // the slider still moves.
                if (switchEnable.isChecked()) {
                    return;
                }
                layoutEnableLighting.startAnimation(shake);
                Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (switchEnable.isChecked()) {
                    // A bar touched without moving reported no change, so its own value is read.
                    this.progress = seekBar.getProgress();
                    Intent intent = new Intent(context, GalaxyLightingService.class);
                    switch (seekBar.getId()) {
                        // Each case saves the bar's value to its own preference and sends
                        // ACTION_CHANGE_EDGE_TOOLS to the service.
                        case R.id.seekBarDuration:
                            appPrefrences.set_key_current_edge_duration(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarLightingOpecity:
                            // Opacity is saved as minOpacity plus progress, so progress 100 stores
                            // 120.
                            appPrefrences.set_key_edge_opacity(minOpacity + this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarLightingRadious:
                            appPrefrences.set_key_edge_radius_round(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarSpeed:
                            appPrefrences.set_key_current_edge_speed(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            AppConstant.startServices(intent, context);
                            return;
                        case R.id.seekBarThickness:
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            AppConstant.startServices(intent, context);
                            appPrefrences.set_key_current_edge_thick(this.progress);
                            return;
                        default:
                            return;
                    }
                } else {
                    // Releasing a bar while lighting is off saves nothing. The bar keeps its new
                    // position on screen until onCreate restores it from the preferences.
                    switchEnable.startAnimation(shake);
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
                }
            }
        };
        this.seekBarLightingOpecity.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.seekBarLightingRadious.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.seekBarDuration.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.seekBarSpeed.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.seekBarThickness.setOnSeekBarChangeListener(this.seekBarChangeListener);
    }

    /**
     * Shows a prompt for overlay permission that cannot be cancelled by tapping outside. OK opens
     * the system overlay screen for this package under REQUESTCODE, and Cancel unchecks the master
     * switch.
     */
    public void showPromptingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setMessage(getResources().getString(R.string.hint_content_window));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), REQUESTCODE);
                // The final state of the switch is decided by the 101 result in onActivityResult.
                switchEnable.setChecked(true);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Unchecking fires the master listener again. After two seconds that listener
                // saves false and turns off the dependent switches.
                switchEnable.setChecked(false);
            }
        });
        builder.show();
    }

    /**
     * One listener serves both the call and notification switches and routes by view id. Any other
     * id is ignored.
     */
    final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int id = compoundButton.getId();
            if (id == R.id.switchEnableCall) {
                callSwitch(isChecked);
            } else if (id == R.id.switchEnableNotification) {
                notificationSwitch(isChecked);
            }
        }
    };

    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 0:
                this.img_singleColorLighting.setCardBackgroundColor(color);
                this.appPrefrences.set_key_edge_color1(color);
                changeToolService();
                break;
            case 1:
                this.img_MixColorLighting.setCardBackgroundColor(color);
                this.appPrefrences.set_key_edge_color2(color);
                changeToolService();
                break;
        }
        Log.i("onColorSelected---", "onColorSelected: ");
    }

    /**
     * Sends ACTION_CHANGE_EDGE_TOOLS to GalaxyLightingService after a saved change, so the service
     * is told to pick up the current preferences.
     */
    public void changeToolService() {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
        AppConstant.startServices(intent, this.context);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.fix_error) {
            return super.onOptionsItemSelected(menuItem);
        }
        callDilaog(this, 505);
        return true;
    }

}
