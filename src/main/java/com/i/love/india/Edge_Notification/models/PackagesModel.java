package com.i.love.india.Edge_Notification.models;

import android.graphics.drawable.Drawable;

/**
 * One app row of the app picker and of the package table. Status 0 means selected.
 */
public class PackagesModel {

    public int id;
    public String appName;
    public String packageName;
    public Drawable appIcon;
    public int status;

    public PackagesModel() {
    }

    public PackagesModel(int id, String appName, String packageName, Drawable appIcon, int status) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }
}
