/*
 * Retrofit service: one form-encoded POST sending a token and app id, with the reply parsed into
 * Grid_AdModel.
 */
package com.i.love.india.Edge_Notification.Asd_Api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Ads_Interface {

    @FormUrlEncoded
    @POST("getGridBannderAddApi")
    Call<Grid_AdModel> getGridAd
            (
                    @Field("token") String token,
                    @Field("app_Id") String appId
            );


}
