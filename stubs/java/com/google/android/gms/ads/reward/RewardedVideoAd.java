// Stand-in for the Google Mobile Ads SDK (not served here): a rewarded ad shown as a plain "Ad" dialog.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdDialog;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null;
                if (listener == null) return;
                if (loaded) {
                    listener.u0();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(1);
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean Q() {
        return loaded;
    }

    /** Shows the ad; closing it after it has played reports the reward. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdDialog.show(context, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // Opened and started are never reported here, though the SDK reports both.
                listener.B();
                listener.onRewarded(new RewardItem());
                listener.F();
            }
        });
    }
}
