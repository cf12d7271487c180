/*
 * Drives the app through its start against a local test server and checks three things: the status
 * panel and menu grid after a normal start, the error view and repeated content fetches while
 * /content.json gets no useful answer, and repeated settings fetches followed by every settings
 * field landing in AppConfig. Each test steers the server by adding paths to its silent, held,
 * missing or replaced collections. It reads server.requests to count how often a path was asked
 * for, and uses waitUntil so it goes on only once a count or view state is reached.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.ui.MenuButton;
import com.evroto.spineexercises.util.RemoteSettings;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Start and main menu, content failure, and settings. */
public class StartTest extends AppHarness {
    @Test
    public void showsStatusPanelThenMainMenuInAGrid() {
        startAppAtMenu();
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("10", panel().balanceText.getText().toString());
        assertEquals("+4", panel().title.getText().toString());
        // The clock label is checked only for shape, three two-digit groups such as 05:30:00,
        // because its value depends on the time the test runs.
        assertTrue(panel().label.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.INVISIBLE, menu().mainView.getVisibility());
        assertNotNull(menu().mediaView.imageView.getDrawable());
        View grid = menu().getView().findViewById(R.id.mmm);
        assertEquals(Arrays.asList("Neck", "Lower back", "Posture"), texts(grid));
        // The first button's parent is taken as the first row, so the three labels are spread so
        // that this row holds two buttons.
        LinearLayout firstRow = (LinearLayout) viewsOf(grid, MenuButton.class).get(0).getParent();
        assertEquals(2, viewsOf(firstRow, MenuButton.class).size());
    }

    @Test
    public void showsTheErrorAndRetriesUntilTheContentAnswers() throws Exception {
        // The path is both silent and held, so the first content request stays open until held is
        // cleared while the activity is paused.
        server.silent.add("/content.json");
        server.held.add("/content.json");
        startApp();
        // Pausing before releasing the request, then sleeping and idling, makes the failure arrive
        // while the screen is paused; the error view must still appear after resume.
        controller.pause();
        server.held.clear();
        Thread.sleep(300);
        idle(100);
        controller.resume();
        View error = activity.findViewById(R.id.err);
        // the failure that came while the screen was paused
        waitUntil("the error view", () -> error.getVisibility() == View.VISIBLE);
        // The count is taken first so that the wait needs two new requests, which shows the app
        // keeps retrying rather than stopping after one failure.
        int asked = server.requests.get("/content.json");
        waitUntil("two more tries", () -> server.requests.get("/content.json") >= asked + 2);
        // Switching the answer to 404 checks that a missing file is retried like a silent one, and
        // the menu must still be absent meanwhile.
        server.missing.add("/content.json");
        server.silent.clear();
        int asked404 = server.requests.get("/content.json");
        waitUntil("a try answered 404", () -> server.requests.get("/content.json") >= asked404 + 2);
        assertEquals(null, menu());
        server.missing.clear();
        // Once the path is served again, the retries reach the content and the menu appears
        // without any further step from the test.
        waitUntil("the main menu", () -> menu() != null && menu().detailView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void retriesTheSettingsThenAppliesEveryFieldAndRunsTheQueuedTasks() {
        server.silent.add("/settings.json");
        // Every field gets a value that differs from the others, for example start_balance 21
        // against the balance of 10 in the first test, so each assertion below can only pass if
        // that field was applied.
        server.replaced.put("/settings.json", ("{\"admob_app_id\":\"app-2\",\"publisher_id\":\"pub-2\","
                + "\"admob_baner_id\":\"banner-2\",\"admob_interstitial_id\":\"inter-2\",\"admob_reward_id\":\"reward-2\","
                + "\"return_ads_delay\":7,\"enable_return_ads\":false,\"interstitial_frequency\":9,\"enable_exit_ads\":false,"
                + "\"enable_splash_ads\":true,\"privacy_policy_url\":\"http://127.0.0.1:8642/p2\",\"add_coins_period\":1.5,"
                + "\"add_coins_period_count\":6,\"reward_coins_add\":8,\"start_balance\":21,"
                + "\"feed_back_email\":\"two@example.com\",\"main_menu_grid_rows\":3}").getBytes(StandardCharsets.UTF_8));
        startApp();
        // getOrDefault is needed here because no request may have been counted yet, and get would
        // give null and fail on unboxing; later reads use get because the key exists by then.
        waitUntil("two failed fetches", () -> server.requests.getOrDefault("/settings.json", 0) >= 2);
        server.missing.add("/settings.json");
        server.silent.clear();
        int asked = server.requests.get("/settings.json");
        waitUntil("a fetch answered 404", () -> server.requests.get("/settings.json") >= asked + 2);
        // While every fetch fails, the settings stay unloaded and the status panel stays hidden,
        // so the panel waits on the settings.
        assertFalse(RemoteSettings.loaded);
        assertEquals(View.INVISIBLE, panel().getVisibility());
        server.missing.clear();
        // The panel showing is the sign that the queued start tasks ran after the settings finally
        // loaded.
        waitUntil("the status panel", () -> panel().getVisibility() == View.VISIBLE);
        assertEquals("21", panel().balanceText.getText().toString());
        assertEquals("app-2", AppConfig.adAppId);
        assertEquals("pub-2", AppConfig.publisherId);
        assertEquals("banner-2", AppConfig.bannerId);
        assertEquals("inter-2", AppConfig.interstitialId);
        assertEquals("reward-2", AppConfig.rewardId);
        assertEquals(7, AppConfig.returnAdsDelay);
        assertFalse(AppConfig.enableReturnAds);
        assertEquals(9, AppConfig.interstitialFrequency);
        assertFalse(AppConfig.enableExitAds);
        assertTrue(AppConfig.enableSplashAds);
        assertEquals("http://127.0.0.1:8642/p2", AppConfig.privacyPolicyUrl);
        // A delta of 0 asks for an exact match, which holds because 1.5 is exactly representable
        // as a float.
        assertEquals(1.5f, AppConfig.addCoinsPeriod, 0);
        assertEquals(6, AppConfig.addCoinsPeriodCount);
        assertEquals(8, AppConfig.rewardCoinsAdd);
        assertEquals(21, AppConfig.startBalance);
        assertEquals("two@example.com", AppConfig.feedbackEmail);
        assertEquals(3, AppConfig.mainMenuGridRows);
    }
}
