// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, plain local ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * Ignores both arguments; the SDK starts up here.
     */
    public static void initialize(Context context, String appId) {
    }

    /** The rewarded ad object for this context. */
    public static RewardedVideoAd a(Context context) {
        return new RewardedVideoAd(context);
    }
}
