/*
 * Drives the app's ad handling against the test content server: the reward button and rewarded
 * ads, splash, banner, navigation and return ads, interstitial frequency, and the consent form
 * that decides whether ad requests carry the npa extra. Settings are varied by rewriting the
 * sample settings.json text the server answers with. Shown ads are counted through the harness's
 * "Ad" dialogs, and private state of AdsManager and the ad request is read by reflection.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evroto.spineexercises.ads.AdsManager;
import com.evroto.spineexercises.widgets.RewardButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Rewarded, interstitial and banner ads, and consent. */
public class AdsTest extends AppHarness {
    /**
     * Tests edit this text by exact string replacement, so a searched fragment must match the
     * file's spacing, or the replace changes nothing.
     */
    private static String sampleSettings() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/files/settings.json")), "UTF-8");
    }

    /** The "npa" extra of the app's current ad request. */
    @SuppressWarnings("unchecked")
    private static String npa() throws Exception {
        // Walks AdsManager's static controller, then its private adRequest, then the request's
        // networkExtras map keyed by adapter class. The AdMobAdapter bundle in that map holds
        // "npa"; null comes back when the bundle is absent, which is the state after a positive
        // consent answer.
        Object controller = getStatic(AdsManager.class, "controller");
        Field request = controller.getClass().getDeclaredField("adRequest");
        request.setAccessible(true);
        Field extras = AdRequest.class.getDeclaredField("networkExtras");
        extras.setAccessible(true);
        Bundle bundle = ((Map<Class<?>, Bundle>) extras.get(request.get(controller))).get(AdMobAdapter.class);
        return bundle == null ? null : bundle.getString("npa");
    }

    /**
     * Tells the consent form apart from the ad dialogs by its "Ads" title, where ad dialogs carry
     * the message "Ad". Returns null when no such dialog has shown.
     */
    private static AlertDialog consentForm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Ads".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void rewardButtonShowsWhileAnAdIsReadyAndTheWatchedAdPays() {
        // While the settings answer is held back, no rewarded ad can be ready, so the button must
        // start invisible.
        server.held.add("/settings.json");
        startApp();
        RewardButton reward = panel().rewardButton;
        assertEquals(View.INVISIBLE, reward.getVisibility());
        server.held.clear();
        waitUntil("a rewarded ad", () -> reward.getVisibility() == View.VISIBLE);
        // The reward is 3 coins, so a balance of 10 before the ad reads 13 after it.
        assertEquals("+3", reward.rewardCountText.getText().toString());
        reward.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(offer).getTitle().toString());
        assertEquals("Watch a short ad to get a bonus", shadowOf(offer).getMessage().toString());
        // Accepting the offer shows the ad, and the button hides until the next rewarded ad is
        // ready.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(View.INVISIBLE, reward.getVisibility());
        assertEquals(1, adDialogs().size());
        // The balance and toast are checked only once the ad dialog has been closed.
        closeAds();
        assertEquals("13", panel().balanceText.getText().toString());
        assertEquals("You got 3", ShadowToast.getTextOfLatestToast());
        waitUntil("the next rewarded ad", () -> reward.getVisibility() == View.VISIBLE);
        // asked for before the consent check has answered, so before a rewarded ad is made
        AdsManager.init(activity);
        // The dialog count stays at one, so this call shows nothing.
        AdsManager.showRewarded();
        assertEquals(1, adDialogs().size());
    }

    @Test
    public void showsBannerSplashNavigationAndReturnAds() throws Exception {
        // Turns splash ads on and cuts return_ads_delay from 30 to 1, so a return ad can be
        // reached after a short real sleep.
        server.replaced.put("/settings.json", sampleSettings().replace("\"enable_splash_ads\": false", "\"enable_splash_ads\": true")
                .replace("\"return_ads_delay\": 30", "\"return_ads_delay\": 1").getBytes("UTF-8"));
        startAppAtMenu();
        waitUntil("the splash ad", () -> adDialogs().size() == 1);
        ViewGroup banner = activity.findViewById(R.id.adV);
        waitUntil("the banner", () -> texts(banner).equals(Collections.singletonList("Ad")));
        assertTrue(banner.getChildAt(0) instanceof AdView);
        closeAds();
        openSection("Neck");
        // Opening a section counts as a navigation and brings the second ad.
        assertEquals(2, adDialogs().size());
        closeAds();
        // A stop and start at once, inside the delay, shows no return ad. After a 1100 ms sleep
        // with a delay of 1, the next start shows the third ad.
        controller.pause().stop();
        controller.start();
        assertEquals(2, adDialogs().size());
        controller.pause().stop();
        Thread.sleep(1100);
        controller.start();
        assertEquals(3, adDialogs().size());
    }

    @Test
    public void showsAnInterstitialOnTheFirstAndEveryFrequencyThNavigation() throws Exception {
        // Frequency 5 must show on calls 1 and 6, the first and then the fifth after it. Frequency
        // 0 still shows on the first call and, as the expected list says, on every call after it.
        for (int frequency : new int[] {5, 0}) {
            // Clears the static ad counter and controller, so each frequency starts counting from
            // zero.
            resetApp();
            server.replaced.put("/settings.json", sampleSettings().replace("\"interstitial_frequency\": 3", "\"interstitial_frequency\": " + frequency).getBytes("UTF-8"));
            startAppAtMenu();
            // Six calls are needed to reach the second showing at frequency 5; two calls show the
            // repeat at frequency 0.
            Boolean[] shown = new Boolean[frequency == 5 ? 6 : 2];
            for (int i = 0; i < shown.length; i++) {
                int before = adDialogs().size();
                AdsManager.maybeShowInterstitial(activity);
                shown[i] = adDialogs().size() > before;
                closeAds();
            }
            assertEquals(frequency == 5 ? Arrays.asList(true, false, false, false, false, true) : Arrays.asList(true, true), Arrays.asList(shown));
            // The activity is destroyed before the next round starts its own.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void consentFormAnswerSetsPersonalizedRequests() throws Exception {
        startAppAtMenu();
        waitUntil("the consent form", () -> consentForm() != null);
        // Before any answer the request carries npa "1", the AdMob extra for non-personalized ads.
        assertEquals("1", npa());
        // The form's message includes the content server's privacy link.
        assertTrue(shadowOf(consentForm()).getMessage().toString().contains("http://127.0.0.1:8642/privacy.txt"));
        // Accepting the form drops the npa extra from the request.
        consentForm().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNull(npa());
    }

    @Test
    public void aFailedConsentCheckCountsAsUnknownWithoutTheForm() throws Exception {
        // Removing publisher_id makes the consent check fail. The app must then show no form and
        // keep npa at "1", while the banner still loads.
        server.replaced.put("/settings.json", sampleSettings().replace("\"publisher_id\": \"sample-publisher\",", "").getBytes("UTF-8"));
        startAppAtMenu();
        ViewGroup banner = activity.findViewById(R.id.adV);
        waitUntil("the banner", () -> texts(banner).equals(Collections.singletonList("Ad")));
        assertNull(consentForm());
        assertEquals("1", npa());
    }
}
