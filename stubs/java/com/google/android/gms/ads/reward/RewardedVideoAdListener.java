// Stand-in for the Google Mobile Ads SDK (not served here): rewarded ad callbacks.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The ad has been closed. */
    void F();

    void onRewarded(RewardItem rewardItem);

    /** The ad has opened. */
    void I();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The video has started. */
    void z();

    /** The video has completed. */
    void B();

    /** The ad has loaded. */
    void u0();

    /** The user has left the app. */
    void H();
}
