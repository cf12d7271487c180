// Stand-in for the Google Mobile Ads SDK (not served here): the reward a watched ad grants.
package com.google.android.gms.ads.reward;

/**
 * Carries no type or amount, unlike the SDK's RewardItem.
 */
public class RewardItem {
}
