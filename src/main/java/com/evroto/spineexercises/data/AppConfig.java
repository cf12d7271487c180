package com.evroto.spineexercises.data;

/**
 * Static settings read by the ad and coin code. They have no values for the ad ids here, so they
 * are expected to be filled before AdsManager.init.
 */
public class AppConfig {

/**
 * /////////////////   REVENUE SETTINGS  //////////////////////////////////
 */
    public static String adAppId;

    /*ADS UNIT ID'S*/

    public static String bannerId;
    public static String interstitialId;
    public static String rewardId;

    // seconds the tracked activity has to stay stopped before an interstitial is shown when it starts again
    public static long returnAdsDelay = 60;
    public static boolean enableReturnAds = true;

    //calls of the interstitial counter are counted
    //ie. 0 or 1 means every time, 5 means every fifth time
    public static int interstitialFrequency = 5;


    //set this to true to show an interstitial on exit
    public static boolean enableExitAds = true;

    //interstitial as soon as the ads are initialized
    public static boolean enableSplashAds = false;

    public static String privacyPolicyUrl = "https://www.your.com/faef";

    public static String publisherId;

/**
 * /////////////////   GAME SETTINGS  //////////////////////////////////
 */


    public static float addCoinsPeriod = 3;
    public static int addCoinsPeriodCount = 3;
    public static int rewardCoinsAdd = 2;
    /**
     * This is the balance used when no stored balance exists yet.
     */
    public static int startBalance = 5;

    public static int mainMenuGridRows = 1;

/**
 * /////////////////   OTHER SETTINGS  //////////////////////////////////
 */

    public static String feedbackEmail;
}
