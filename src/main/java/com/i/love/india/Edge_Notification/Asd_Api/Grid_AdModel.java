/*
 * Gson model of the grid ad reply, with a success flag and a list of promoted app entries. Exit
 * reads both: the list is used only when success equals 1. Each entry's image, link, name and grid
 * id are strings taken straight from the JSON keys named in the annotations. Keys missing from the
 * reply leave their fields at Java defaults.
 */
package com.i.love.india.Edge_Notification.Asd_Api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Grid_AdModel {

    @SerializedName("categoryData")
    @Expose
    private List<CategoryData> Categorydata = null;
    @SerializedName("success")
    @Expose
    private int Success;

    public List<CategoryData> getCategorydata() {
        return Categorydata;
    }

    public void setCategorydata(List<CategoryData> categorydata) {
        Categorydata = categorydata;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    /**
     * One promoted app; all four values are plain strings, including grid_Id.
     */
    public static class CategoryData {
        @SerializedName("Image")
        @Expose
        private String Image;
        @SerializedName("AppUrl")
        @Expose
        private String AppUrl;
        @SerializedName("Name")
        @Expose
        private String Name;
        @SerializedName("grid_Id")
        @Expose
        private String grid_Id;

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getAppUrl() {
            return AppUrl;
        }

        public void setAppUrl(String appUrl) {
            AppUrl = appUrl;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
