/*
 * Static entry point that owns one shared AdController. init wires a consent callback that creates
 * the banner and loads the interstitial and rewarded ads, then copies over any reward callbacks
 * stored earlier. Show and query calls do nothing, or return false, while no controller exists.
 * Interstitials are shown through three paths: every Nth call to maybeShowInterstitial, when
 * MainActivity starts again after a long enough stop, and on exit or splash when those settings
 * are enabled.
 */
package com.evroto.spineexercises.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.ui.menu.MainActivity;

public class AdsManager {

    private static AdController controller;
    /**
     * Kept statically so callbacks set before init can be handed to the controller that init
     * creates.
     */
    private static Runnable rewardClosedCallback;
    private static Runnable rewardGrantedCallback;
    private static ActivityTracker activityTracker = new ActivityTracker();

    /**
     * Counts maybeShowInterstitial calls for the whole process, across all activities.
     */
    private static int activityCounter = 0;
    private static int interstitialEvery = 1;



    public static void showExitAd(Context context){
        if(AppConfig.enableExitAds){
            if(controller!=null)
                controller.showInterstitial();
        }
    }
    /**
     * Each call replaces controller, so callbacks and loads belong to the newest controller.
     */
    public static void init(final Activity context) {
        controller = new AdController(context);

        controller.setConsentCallback(new Runnable() {
            @Override
            public void run() {
                // Clearing itself first means a later handleConsentStatus call, such as the one
                // after the form closes, neither adds a second banner nor reloads the ads.
                controller.setConsentCallback(null);
                controller.showBanner(context, AppConfig.bannerId);
                controller.loadInterstitial(AppConfig.interstitialId);
                controller.loadRewarded(AppConfig.rewardId);
            }
        });

        controller.initAds(AppConfig.adAppId);

        if (AppConfig.enableReturnAds) {
            // Unregistering first keeps repeated init calls from registering the tracker twice.
            context.getApplication().unregisterActivityLifecycleCallbacks(activityTracker);
            context.getApplication().registerActivityLifecycleCallbacks(activityTracker);
        }

        interstitialEvery = AppConfig.interstitialFrequency;
        // Maps 0 to 1. A negative value stays negative, and maybeShowInterstitial then never shows
        // because of its > 0 check.
        interstitialEvery = interstitialEvery == 0 ? 1 : interstitialEvery;
        if (rewardClosedCallback != null) {
            setRewardClosedCallback(rewardClosedCallback);
        }
        if (rewardGrantedCallback != null) {
            setRewardGrantedCallback(rewardGrantedCallback);
        }
        if (AppConfig.enableSplashAds) {
            // The interstitial is usually not loaded yet at this point, so the controller stores
            // the pending flag and the ad is shown from the interstitial listener.
            showInterstitial();
        }
    }

    public static void setRewardClosedCallback(Runnable dismissCallback) {
        rewardClosedCallback = dismissCallback;
        if (controller != null) controller.setRewardClosedCallback(dismissCallback);
    }

    public static void setRewardGrantedCallback(Runnable gotRewardCallback) {
        rewardGrantedCallback = gotRewardCallback;
        if (controller != null) controller.setRewardGrantedCallback(gotRewardCallback);
    }

    public static void showInterstitial() {
        if (controller != null) controller.showInterstitial();
    }

    public static void showRewarded() {
        if (controller != null) controller.showRewarded();
    }

    /**
     * The counter starts at 0 and is incremented after the check. With interstitialEvery 5, calls
     * 1, 6, 11 and so on show an ad.
     */
    public static void maybeShowInterstitial(Context context) {
        if(interstitialEvery>0&&activityCounter%interstitialEvery==0){
            showInterstitial();
        }
        activityCounter++;
    }

    public static boolean isRewardedReady() {
        if (controller == null) {
            return false;
        }
        return controller.isRewardedLoaded();
    }


    /**
     * Reacts only to MainActivity. It shows an interstitial when MainActivity starts after being
     * stopped longer than returnAdsDelay seconds.
     */
    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Initialised when the tracker class is first set up during AdsManager's static setup, so
         * the first start is measured from then.
         */
        private static long lastStoppedAt=System.currentTimeMillis();


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

            if (!(activity instanceof MainActivity)) return;
            Log.e("My", "ACTIVITY STARTED");
            // returnAdsDelay is in seconds. With 60, more than 60000 ms must pass since the last
            // stop.
            if(System.currentTimeMillis()-lastStoppedAt>AppConfig.returnAdsDelay*1000&&AppConfig.enableReturnAds){
                showInterstitial();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!(activity instanceof MainActivity)) return;
            Log.e("My", "ACTIVITY STOPPED");
            lastStoppedAt = System.currentTimeMillis();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
