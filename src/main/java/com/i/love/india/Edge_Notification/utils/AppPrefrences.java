/*
 * Wraps one private SharedPreferences file with a getter and a setter per setting. Each getter
 * supplies its own default when the key is absent. Each setter writes through apply(), so later
 * reads in the process see the value at once while the file is written in the background.
 * Instances hold no state beyond the file handle, so EdgeLightingView and the tests, each with
 * their own AppPrefrences, read the same values. The static speed getter opens the same file from
 * any Context.
 */
package com.i.love.india.Edge_Notification.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences key per setting. Features start off.
 */
public class AppPrefrences {

    /**
     * Renaming this would start every setting over at its default, since earlier values stay in
     * the old file.
     */
    private static final String PREFS_NAME = "edge_lighting_prefs";
    /**
     * The only boolean here whose default is true.
     */
    private static final String KEY_FIRST_LAUNCH = "is_first_launch";
    /** Written by set_key_edge_opacity, read by key_current_edge_alpha_color: 20 to 255. */
    private static final String KEY_EDGE_OPACITY = "key_edge_opacity";
    /**
     * Both the static speed getter and its setter use this constant, so they always name the same
     * key.
     */
    private static final String KEY_EDGE_SPEED = "key_current_edge_speed";

    /**
     * Android keeps one in-memory SharedPreferences per file name, so a write through one instance
     * is visible to reads through another.
     */
    private final SharedPreferences preferences;

    public AppPrefrences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Master switch for edge lighting. The tests turn it on together with the call or notification
     * switch before expecting a light, and turning it off makes the lighting service remove the
     * light and stop.
     */
    public boolean edge_switch_enable() {
        return preferences.getBoolean("edge_switch_enable", false);
    }

    public void set_edge_switch_enable(boolean value) {
        // apply() updates the in-memory copy at once and writes the file later, so a read right
        // after returns the new value.
        preferences.edit().putBoolean("edge_switch_enable", value).apply();
    }

    public boolean edge_switch_enableCall() {
        return preferences.getBoolean("edge_switch_enableCall", false);
    }

    public void set_edge_switch_enableCall(boolean value) {
        preferences.edit().putBoolean("edge_switch_enableCall", value).apply();
    }

    public boolean edge_switch_enableNotification() {
        return preferences.getBoolean("edge_switch_enableNotification", false);
    }

    public void set_edge_switch_enableNotification(boolean value) {
        preferences.edit().putBoolean("edge_switch_enableNotification", value).apply();
    }

    /**
     * With this on, a notification that arrives while the screen is off wakes the screen and opens
     * the lock screen, as the tests show.
     */
    public boolean edge_switch_enableScreen() {
        return preferences.getBoolean("edge_switch_enableScreen", false);
    }

    public void set_edge_switch_enableScreen(boolean value) {
        preferences.edit().putBoolean("edge_switch_enableScreen", value).apply();
    }

    public boolean round_corner_switch_enable() {
        return preferences.getBoolean("round_corner_switch_enable", false);
    }

    public void set_round_corner_switch_enable(boolean value) {
        preferences.edit().putBoolean("round_corner_switch_enable", value).apply();
    }

    /**
     * When true, EdgeLightingView blends colour 2 with colour 1. When false, galaxy pairs colour 1
     * with a faint copy of itself, and flashing uses colour 1 alone.
     */
    public boolean key_edge_mix_color() {
        return preferences.getBoolean("key_edge_mix_color", false);
    }

    public void set_key_edge_mix_color(boolean value) {
        preferences.edit().putBoolean("key_edge_mix_color", value).apply();
    }

    /** Colour 1 of the edge: cyan. */
    public int key_edge_color1() {
        // A packed ARGB int whose top byte is alpha; 0xFF there makes the default fully opaque.
        return preferences.getInt("key_edge_color1", 0xFF00E5FF);
    }

    public void set_key_edge_color1(int value) {
        preferences.edit().putInt("key_edge_color1", value).apply();
    }

    /** Colour 2, mixed in when key_edge_mix_color is on: magenta. */
    public int key_edge_color2() {
        return preferences.getInt("key_edge_color2", 0xFFFF00C8);
    }

    public void set_key_edge_color2(int value) {
        preferences.edit().putInt("key_edge_color2", value).apply();
    }

    /** Colour of the rounded corners. */
    public int key_color_round() {
        return preferences.getInt("key_color_round", 0xFF000000);
    }

    public void set_key_color_round(int value) {
        preferences.edit().putInt("key_color_round", value).apply();
    }

    /** Filter colour laid over the screen. */
    public int key_color_screen_round() {
        return preferences.getInt("key_color_screen_round", 0xFFFFA000);
    }

    public void set_key_color_screen_round(int value) {
        preferences.edit().putInt("key_color_screen_round", value).apply();
    }

    /** 1 galaxy, 2 flashing. */
    public int key_current_edge_lighting_type() {
        // EdgeLightingView tests only for 1, so any other stored value is drawn as flashing.
        return preferences.getInt("key_current_edge_lighting_type", 1);
    }

    public void set_key_current_edge_lighting_type(int value) {
        preferences.edit().putInt("key_current_edge_lighting_type", value).apply();
    }

    /** How long a notification lights the edge, in ms. */
    public int key_current_edge_duration() {
        // The notification animator's duration: at 3000 the tests see the light still up after
        // about 2.9 s and gone after about 3.2 s. Calls ignore this value.
        return preferences.getInt("key_current_edge_duration", 5000);
    }

    public void set_key_current_edge_duration(int value) {
        preferences.edit().putInt("key_current_edge_duration", value).apply();
    }

    /** Stroke width of the lit edge. */
    public int key_current_edge_thick() {
        // In dp: EdgeLightingView multiplies by screen density, so the default 8 becomes 16 px at
        // density 2.
        return preferences.getInt("key_current_edge_thick", 8);
    }

    public void set_key_current_edge_thick(int value) {
        preferences.edit().putInt("key_current_edge_thick", value).apply();
    }

    /** Corner radius of the lit edge. */
    public int key_edge_radius_round() {
        // EdgeLightingView multiplies this by six, so the default 10 gives a 60 px corner radius.
        return preferences.getInt("key_edge_radius_round", 10);
    }

    public void set_key_edge_radius_round(int value) {
        preferences.edit().putInt("key_edge_radius_round", value).apply();
    }

    /** RoundViewActivity's defaultRadius. */
    public int key_radius_round() {
        return preferences.getInt("key_radius_round", 10);
    }

    public void set_key_radius_round(int value) {
        preferences.edit().putInt("key_radius_round", value).apply();
    }

    /** Opacity of the rounded corners. */
    public int key_opacity_round() {
        return preferences.getInt("key_opacity_round", 255);
    }

    public void set_key_opacity_round(int value) {
        preferences.edit().putInt("key_opacity_round", value).apply();
    }

    /** Opacity of the filter colour: none until the user sets it. */
    public int key_opacity_screen_round() {
        return preferences.getInt("key_opacity_screen_round", 0);
    }

    public void set_key_opacity_screen_round(int value) {
        preferences.edit().putInt("key_opacity_screen_round", value).apply();
    }

    /** True until the app picker's first scan of the launcher apps. */
    public boolean getIsFirstLaunch() {
        // A fresh install reads true; only setIsFirstLaunch(false) ends it.
        return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setIsFirstLaunch(boolean value) {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, value).apply();
    }

    public int key_current_edge_alpha_color() {
        // Used as paint alpha, which takes 0 to 255; the default 255 is full opacity.
        return preferences.getInt(KEY_EDGE_OPACITY, 255);
    }

    public void set_key_edge_opacity(int value) {
        preferences.edit().putInt(KEY_EDGE_OPACITY, value).apply();
    }

    /** Pace of the lighting animation, 0 to 2000: higher is faster. */
    public static int key_current_edge_speed(Context context) {
        // EdgeLightingView takes 3000 minus this as its period, so the default 1000 gives a 2000
        // ms sweep and 2000 gives 1000 ms.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_EDGE_SPEED, 1000);
    }

    public void set_key_current_edge_speed(int value) {
        preferences.edit().putInt(KEY_EDGE_SPEED, value).apply();
    }
}
