package com.i.love.india.Edge_Notification.Asd_Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the ad API. BASE_URL is the one place that names the server: by default
 * the stand-in server of stubs/server on this machine.
 */
public class Ads_Client {

    public static String BASE_URL = "http://127.0.0.1:8089/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
