package com.evroto.spineexercises.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the remote settings. Fields absent from the JSON keep the defaults below.
 */
public class RemoteConfig {
    /*ADS APP ID*/
    @SerializedName("admob_app_id")
    @Expose
    public String adAppId = "ca-app-pub-3940256099942544~3347511713";

    /*ADS UNIT ID'S*/
    @SerializedName("publisher_id")
    @Expose
    public String publisherId;

    /**
     * The serialized name is spelled "admob_baner_id" and must match that key exactly.
     */
    @SerializedName("admob_baner_id")
    @Expose
    public String bannerId = "ca-app-pub-3940256099942544/6300978111";

    @SerializedName("admob_interstitial_id")
    @Expose
    public String interstitialId = "ca-app-pub-3940256099942544/1033173712";

    @SerializedName("admob_reward_id")
    @Expose
    public String rewardId = "ca-app-pub-3940256099942544/5224354917";


    // seconds the tracked activity has to stay stopped before an interstitial is shown when it starts again
    @SerializedName("return_ads_delay")
    @Expose
    public long returnAdsDelay = 60;

    @SerializedName("enable_return_ads")
    @Expose
    public boolean enableReturnAds = true;

    //calls of the interstitial counter are counted
    //ie. 0 or 1 means every time, 5 means every fifth time
    @SerializedName("interstitial_frequency")
    @Expose
    public int interstitialFrequency = 5;


    @SerializedName("enable_exit_ads")
    @Expose
    public boolean enableExitAds = true;

    @SerializedName("enable_splash_ads")
    @Expose
    public boolean enableSplashAds = false;

    @SerializedName("privacy_policy_url")
    @Expose
    public String privacyPolicyUrl = "https://www.your.com/privacyurl";


/**
 * /////////////////   GAME SETTINGS  //////////////////////////////////
 */

    @SerializedName("add_coins_period")
    @Expose
    public float addCoinsPeriod = 3;
    @SerializedName("add_coins_period_count")
    @Expose
    public int addCoinsPeriodCount = 3;
    @SerializedName("reward_coins_add")
    @Expose
    public int rewardCoinsAdd = 1;
    @SerializedName("start_balance")
    @Expose
    public int startBalance = 5;




/**
 * /////////////////   OTHER SETTINGS  //////////////////////////////////
 */

    @SerializedName("feed_back_email")
    @Expose
    public String feedBackEmail;

    @SerializedName("main_menu_grid_rows")
    @Expose
    public int mainMenuGridRows = 1;

}
