/*
 * Fetches a remote configuration with Retrofit, copies its fields into the static AppConfig
 * values, and then runs the callbacks that were waiting for it. Network failures and non-success
 * HTTP responses retry the whole fetch after 300 ms, with no limit, until a body arrives. Callers
 * register work with runWhenLoaded, which queues it and, if loading has already finished, also
 * runs it at once. unregister removes a queued runnable on a later handler turn. All state is
 * static and so is shared by every caller in the process.
 */
package com.evroto.spineexercises.util;

import android.content.Context;
import android.os.Handler;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.content.SpineApi;
import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.RemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class RemoteSettings {

    public static void runWhenLoaded(Runnable runnable) {
        // The runnable stays queued even when it runs immediately, so a later successful fetch
        // runs it again.
        pending.add(runnable);
        if (loaded) {
            runnable.run();
        }
    }

    public static boolean loaded;
    private static List<Runnable> pending = new ArrayList<>();

    /**
     * Sets the flag and always returns true; the response loop uses that result to run each queued
     * runnable.
     */
    public static boolean markLoaded() {
        loaded = true;
        return true;
    }

    public static void fetch(final Context context) {
        // new Handler() needs a Looper on the calling thread, so fetch must be called from such a
        // thread; retries are posted to it.
        final Handler handler = new Handler();
        // A fresh Retrofit instance and API proxy are built on every attempt, retries included.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://sertytub");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.build().create(SpineApi.class)
                .fetchSettings(context.getString(R.string.settings_link_obf))
                .enqueue(new Callback<RemoteConfig>() {
                    @Override
                    public void onResponse(Call<RemoteConfig> call, Response<RemoteConfig> response) {
                        // An error status carries no settings, so it is retried as a failure.
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // applyConfig runs before the queued runnables so they see the new
                        // AppConfig values.
                        applyConfig(response.body());
                        markLoaded();
                        // Iterates every queued runnable, including ones runWhenLoaded has already
                        // run.
                        for (Runnable runnable : pending) {
                            if (markLoaded()) {
                                runnable.run();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RemoteConfig> call, Throwable t) {
                        // retry after a short delay
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetch(context);
                            }
                        }, 300);
                    }
                });
    }

    public static void unregister(final Runnable runnable) {
        // Posting defers the removal until the current message finishes, so unregistering from
        // inside a queued runnable does not change the list while the response loop is iterating
        // it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                pending.remove(runnable);
            }
        });
    }

    /**
     * Copies each field one to one with no defaults; data must be non-null, and the email comes
     * from the source field feedBackEmail.
     */
    public static void applyConfig(RemoteConfig data) {
        AppConfig.startBalance = data.startBalance;
        AppConfig.addCoinsPeriod = data.addCoinsPeriod;
        AppConfig.addCoinsPeriodCount = data.addCoinsPeriodCount;
        AppConfig.rewardCoinsAdd = data.rewardCoinsAdd;
        AppConfig.adAppId = data.adAppId;
        AppConfig.bannerId = data.bannerId;
        AppConfig.interstitialId = data.interstitialId;
        AppConfig.rewardId = data.rewardId;
        AppConfig.returnAdsDelay = data.returnAdsDelay;
        AppConfig.enableReturnAds = data.enableReturnAds;
        AppConfig.interstitialFrequency = data.interstitialFrequency;
        AppConfig.enableExitAds = data.enableExitAds;
        AppConfig.enableSplashAds = data.enableSplashAds;
        AppConfig.publisherId = data.publisherId;
        AppConfig.feedbackEmail = data.feedBackEmail;
        AppConfig.privacyPolicyUrl = data.privacyPolicyUrl;
        AppConfig.mainMenuGridRows = data.mainMenuGridRows;
    }
}
