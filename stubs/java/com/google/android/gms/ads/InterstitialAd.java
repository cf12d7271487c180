// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad shown as a plain "Ad" dialog.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null unit id reports a failure here, where the SDK throws
                // IllegalStateException.
                loaded = adUnitId != null;
                if (adListener == null) return;
                if (loaded) {
                    adListener.k();
                } else {
                    adListener.onAdFailedToLoad(1);
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; closing it reports the close. */
    public void g() {
        if (!loaded) return;
        loaded = false;
        AdDialog.show(context, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.f();
            }
        });
    }
}
