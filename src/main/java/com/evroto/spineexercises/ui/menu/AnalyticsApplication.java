/*
 * Starts the analytics library once when the app process starts, or leaves it off when no key is
 * configured.
 */
package com.evroto.spineexercises.ui.menu;

import android.app.Application;

import com.evroto.spineexercises.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AnalyticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The key comes from a string resource, so builds can ship with or without analytics
        // without code changes.
        String apiKey = getResources().getString(R.string.app_metrika_api_key_obf);
        // With an empty key, the library is never activated or auto-tracked.
        if (apiKey.length()==0) return;
        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder(apiKey);
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
