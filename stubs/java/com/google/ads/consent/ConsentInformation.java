// Stand-in for the Google consent SDK (not served here): keeps the status the consent form stored.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Whether the user may be in the EEA: this stand-in can't tell where the user is, which counts as yes. */
    public boolean h() {
        return true;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null) {
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
                } else {
                    // Reads only the locally stored status, where the SDK asks its server.
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }
}
