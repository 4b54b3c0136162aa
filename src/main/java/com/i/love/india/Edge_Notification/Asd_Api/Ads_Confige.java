/*
 * Holds the token and app id that Exit sends with its grid ad request.
 */
package com.i.love.india.Edge_Notification.Asd_Api;

public class Ads_Confige {

    public static String ApiKey="YOUR_API_KEY";
    public static String Ads_Id="YOUR_APP_ID";
}
