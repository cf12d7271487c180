/*
 * Wraps the Google Mobile Ads SDK and the consent SDK. The consent outcome decides whether
 * adRequest carries the non-personalized extra, and every later banner, interstitial and rewarded
 * load reuses that one adRequest field. initAds seeds a non-personalized request, then
 * checkConsent resolves a status through handleConsentStatus, which rebuilds the request and runs
 * consentCallback. Failed loads of each ad type are retried on handler after a delay. An
 * interstitial show request made before one is available is stored as a preference flag and acted
 * on in the interstitial listener, and rewarded results reach the caller through the granted and
 * closed callbacks.
 */
package com.evroto.spineexercises.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.data.AppConfig;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.net.MalformedURLException;
import java.net.URL;

public class AdController {

    private ConsentForm consentForm;

    public InterstitialAd interstitialAd;
    /**
     * Replaced on each consent decision. Retry runnables read this field when they fire, not when
     * they are posted, so a retry after a consent change uses the newer request.
     */
    private AdRequest adRequest;
    private AdView bannerView;
    private String appId;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the controller has to be
     * built on a thread that has one; all retries run on that thread.
     */
    Handler handler = new Handler();

    protected Context context;
    public RewardedVideoAd rewardedAd;
    /**
     * Each of the three callbacks may be null, in which case the matching event does nothing.
     */
    private Runnable rewardGrantedCallback;
    private Runnable rewardClosedCallback;
    private Runnable consentCallback;
    /**
     * Set by loadRewarded and read by every loadRewardedAd call, including retries and the reload
     * after F.
     */
    private String rewardAdUnitId;

    AdController(Context c) {
        context = c;
    }

    /**
     * NON_PERSONALIZED and UNKNOWN both get the "npa" request, and only these two can open the
     * form. Any other status gets a plain request. Example: UNKNOWN with allowForm true builds the
     * "npa" request, starts the form and runs consentCallback at once, without waiting for the
     * form to close.
     */
    private void handleConsentStatus(ConsentStatus status, boolean allowForm) {

        Log.e("MY", "CS = " + status);
        if (status.equals(ConsentStatus.NON_PERSONALIZED) || status.equals(ConsentStatus.UNKNOWN)) {
            buildNonPersonalizedRequest();
            if (allowForm) {
                showConsentForm();
            }
        } else {
            buildPersonalizedRequest();
        }

        // Runs on every call, including the second call that follows the form closing.
        // AdsManager's callback clears itself so that its ad setup happens only once.
        if (consentCallback != null) {
            consentCallback.run();
        }

    }

    /**
     * Depends on rewardedAd having been assigned by loadRewarded. The load is skipped while Q()
     * returns true.
     */
    private void loadRewardedAd() {
        if(!rewardedAd.Q()) {
            rewardedAd.loadAd(rewardAdUnitId, adRequest);
        }
    }

    private void buildNonPersonalizedRequest() {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob request extra for non-personalized ads.
        extras.putString("npa", "1");

        AdRequest.Builder builder = new AdRequest.Builder();

        builder.b(AdMobAdapter.class, extras);

        adRequest = builder.d();
    }

    private void buildPersonalizedRequest() {
        adRequest = new AdRequest.Builder().d();
    }

    /**
     * A non-personalized request is built first, so adRequest is never null even if loads start
     * before consent resolves. When h() is false, handleConsentStatus and consentCallback run
     * inside checkConsent, before MobileAds.initialize.
     */
    void initAds(String adId) {
        this.buildNonPersonalizedRequest();

        appId = adId;

        checkConsent();
        MobileAds.initialize(context, appId);
    }

    /**
     * Requires a FrameLayout with id adV in the activity. Each call adds another AdView to it and
     * replaces bannerView.
     */
    void showBanner(final Activity activity, String adUnitId) {
        bannerView = new AdView(activity);

        FrameLayout layout = activity.findViewById(R.id.adV);
        layout.addView(bannerView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        bannerView.setAdSize(AdSize.j);

        bannerView.setAdUnitId(adUnitId);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // retry later after error code 3, sooner otherwise
                final long delay = errorCode == 3 ? 10000 : 1000;
                // One retry is posted per failure with no cap, so retries continue for as long as
                // loads keep failing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerView.loadAd(adRequest);
                    }
                }, delay);
            }
        });

        bannerView.loadAd(adRequest);

    }

    /**
     * The consent server is queried only when h() returns true. Otherwise PERSONALIZED is assumed,
     * so no form appears. A failed update falls back to UNKNOWN without a form, leaving the
     * non-personalized request in place.
     */
    void checkConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {AppConfig.publisherId};
        if (consentInformation.h()) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus cs) {
                    handleConsentStatus(cs, true);
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Log.e("MY", "CS filed = " + errorDescription);
                    // User's consent status failed to update.
                    handleConsentStatus(ConsentStatus.UNKNOWN, false);
                }
            });
        } else {
            handleConsentStatus(ConsentStatus.PERSONALIZED, true);
        }
    }

    /**
     * Each call creates a new InterstitialAd and replaces the previous one. After f, the next ad
     * is loaded immediately with the current adRequest.
     */
    void loadInterstitial(String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void k() {
                // an interstitial was requested before it had loaded: show it now
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("daeda3423423grthef", false)) {
                    // The flag is cleared before showing. If showInterstitial still finds no
                    // usable ad, it sets the flag again rather than losing the request.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("daeda3423423grthef", false).apply();
                    showInterstitial();
                }
            }

            @Override
            public void f() {
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Same delay rule as the banner: code 3 waits 10000 ms and any other code waits
                // 1000 ms.
                final long delay = errorCode == 3 ? 10000 : 1000;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd(adRequest);
                    }
                }, delay);
            }
        });

        interstitialAd.loadAd(adRequest);
    }

    /**
     * The unit id is stored before loadRewardedAd reads it. Each call attaches a new
     * RewardedListener, so its reward flag starts false.
     */
    void loadRewarded(String adUnitId) {

        rewardAdUnitId = adUnitId;

        rewardedAd = MobileAds.a(context);

        rewardedAd.setRewardedVideoAdListener(new RewardedListener());

        loadRewardedAd();
    }

    /**
     * Returns false before loadRewarded has assigned rewardedAd; after that it returns whatever
     * Q() reports.
     */
    boolean isRewardedLoaded() {
        if (rewardedAd == null) {
            return false;
        }

        return rewardedAd.Q();
    }

    public void setConsentCallback(Runnable consentCallback) {
        this.consentCallback = consentCallback;
    }

    public void setRewardClosedCallback(Runnable dismissCallback) {
        this.rewardClosedCallback = dismissCallback;
    }

    public void setRewardGrantedCallback(Runnable gotRewardCallback) {
        this.rewardGrantedCallback = gotRewardCallback;
    }

    void showConsentForm() {

        // The policy address comes from AppConfig.privacyPolicyUrl.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(AppConfig.privacyPolicyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void c() {
                // Reads the consentForm field, which holds the form built in this method.
                consentForm.n();
                // Consent form loaded successfully.
                Log.e("MY", "GDPR FORM LOADED");
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form load failed.
                Log.e("MY", "GDPR FORM LOADED = " + errorDescription);
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Consent form closed.
                handleConsentStatus(consentStatus, false);
            }

            @Override
            public void d() {
                // Consent form open.

            }
        });
        builder.j();
        builder.i();

        // Assigned before m() so the field is already set when the listener's c() reads it.
        consentForm = builder.g();
        consentForm.m();
    }

    /**
     * The flag lives in default shared preferences, so a pending request stays set across app
     * restarts until the interstitial listener consumes it.
     */
    void showInterstitial() {
        if (interstitialAd == null || !interstitialAd.a()) {
            // not loaded yet: remember the request so the ad is shown once it loads
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("daeda3423423grthef", true).apply();
        } else {
            interstitialAd.g();
        }
    }

    /**
     * Nothing is done when no rewarded ad is loaded, including before loadRewarded has run.
     */
    void showRewarded() {
        if (isRewardedLoaded()) {
            rewardedAd.show();
        }
    }

    /**
     * A reward earned in onRewarded is reported in F, after a reload is started. If no granted
     * callback is set at that point, rewardEarned stays true and is reported at a later F.
     */
    class RewardedListener implements RewardedVideoAdListener {
        private boolean rewardEarned;

        @Override
        public void F() {
            loadRewardedAd();

            if (rewardEarned) {
                if (rewardGrantedCallback != null) {
                    rewardEarned = false;
                    rewardGrantedCallback.run();
                }
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewardEarned = true;
        }

        @Override
        public void I() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(final int i) {
            Log.e("MY", "REWARD VIDEO FILED LOAD ERR CODE =" + i);
            // Same delay rule as the other ad types: code 3 waits 10000 ms and any other code
            // waits 1000 ms.
            final long delay = i == 3 ? 10000 : 1000;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardedAd();
                }
            }, delay);

        }

        @Override
        public void z() {

        }

        @Override
        public void B() {
            Log.e("MY", "REWARD VIDEO completed");
        }

        @Override
        public void u0() {
            if (rewardClosedCallback != null) {
                rewardClosedCallback.run();
            }
        }

        @Override
        public void H() {
        }
    }
}
