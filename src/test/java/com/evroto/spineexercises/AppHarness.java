/*
 * Base class for the Robolectric tests. A single ContentServer per JVM is shared by all tests: its
 * per-test overrides (silent, replaced, held and missing paths, and the request log) are cleared
 * before each test, and the app's static singletons are reset so each test starts like a new
 * process. Helpers start MainActivity, find the screen in the rc fragment container, and walk view
 * trees for texts and clickable views. They advance the main looper in 50 ms steps while polling a
 * condition. startApp or startAppAtMenu must run before any helper that reads activity.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evroto.spineexercises.ads.AdsManager;
import com.evroto.spineexercises.server.ContentServer;
import com.evroto.spineexercises.ui.menu.MainActivity;
import com.evroto.spineexercises.util.RemoteSettings;
import com.evroto.spineexercises.util.SoundPlayer;
import com.evroto.spineexercises.widgets.StatusPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;

/** Starts the app the way the launcher does, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, so the one server outlives each test instance and class; only its overrides are
     * reset per test.
     */
    protected static ContentServer server;
    /**
     * Set by startApp; null until then.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) server = ContentServer.sample().start();
        server.silent.clear();
        server.replaced.clear();
        server.requests.clear();
        server.held.clear();
        server.missing.clear();
        // Runs after the server is cleared, so no state left by an earlier test reaches this one.
        resetApp();
    }

    /** Clears the app's singletons, which outlive a test here as they would not outlive a process. */
    protected static void resetApp() throws Exception {
        // On a device Retrofit hands its answers to the main thread; it does so where the VM is Dalvik.
        String vm = System.getProperty("java.vm.name");
        // Retrofit chooses its platform once, on first use. Building one builder while the
        // property reads Dalvik fixes that choice for the rest of the run, and the real value is
        // put back right after.
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // Marks the settings as not loaded and drops whatever is queued in pending, so the next
        // start fetches settings.json again.
        RemoteSettings.loaded = false;
        ((List<?>) getStatic(RemoteSettings.class, "pending")).clear();
        // Zeroes the ad counter and clears the controller, so interstitial counting and the ad
        // request start over.
        setStatic(AdsManager.class, "activityCounter", 0);
        setStatic(AdsManager.class, "controller", null);
    }

    @After
    public void tearDownHost() {
        // Glide's singleton is torn down after each test, so the next app builds a new one.
        Glide.tearDown();
    }

    protected MainActivity startApp() {
        // setup() takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and waits for the main menu to show. */
    protected MainActivity startAppAtMenu() {
        startApp();
        // The menu counts as shown once its detailView is visible, not as soon as the fragment is
        // attached.
        waitUntil("the main menu", () -> menu() != null && menu().detailView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The current section screen, shown once its picture has loaded. */
    protected com.evroto.spineexercises.ui.menu.MenuFragment section() {
        // Null while the section's loadingView is still visible, so waiting on section() also
        // waits for its picture.
        com.evroto.spineexercises.ui.menu.MenuFragment section = screen(com.evroto.spineexercises.ui.menu.MenuFragment.class);
        return section != null && section.loadingView.getVisibility() != View.VISIBLE ? section : null;
    }

    /** Taps a section of the main menu and waits for it to show. */
    protected com.evroto.spineexercises.ui.menu.MenuFragment openSection(String name) {
        // The name must appear on a clickable view of the menu; otherwise clickableWithText
        // returns null and the click fails.
        clickableWithText(menu().getView(), name).performClick();
        waitUntil("the section " + name, () -> section() != null);
        return section();
    }

    protected StatusPanel panel() {
        return (StatusPanel) activity.findViewById(R.id.sp);
    }

    /** The plain "Ad" dialogs of the ad stand-in shown so far. */
    protected static List<AlertDialog> adDialogs() {
        // Includes dialogs that were already dismissed, so within a test the count only grows.
        // Tests compare it before and after an action.
        List<AlertDialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Ad".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                ads.add((AlertDialog) dialog);
            }
        }
        return ads;
    }

    /**
     * Dismisses any ad still open, then idles 100 ms so work posted on dismissal, such as a
     * reward, gets to run.
     */
    protected void closeAds() {
        for (AlertDialog ad : adDialogs()) {
            if (ad.isShowing()) ad.dismiss();
        }
        idle(100);
    }

    /** How many sounds the app has played so far. */
    protected static int soundsPlayed() throws Exception {
        // Reads the Robolectric shadow of SoundPlayer's static pool and counts its private
        // playedSounds list. The pool must already exist, so call this only after the app has
        // started.
        Object shadow = shadowOf((SoundPool) getStatic(SoundPlayer.class, "pool"));
        Field field = shadow.getClass().getDeclaredField("playedSounds");
        field.setAccessible(true);
        return ((List<?>) field.get(shadow)).size();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Depth-first with the parent before its children, so outer matches come before inner ones.
     */
    protected static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    protected MenuFragment menu() {
        // Looks up the fragment in container rc twice and returns it only when it is a
        // MenuFragment, else null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.rc) instanceof MenuFragment
                ? (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rc) : null;
    }

    protected <T> T screen(Class<T> type) {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.rc);
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    protected void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void waitUntil(String what, Callable<Boolean> condition) {
        try {
            // Up to 600 rounds of 50 ms looper time, about 30 s of app time, each followed by a 10
            // ms real sleep. The sleeps give background threads such as network calls real time to
            // answer.
            for (int i = 0; i < 600; i++) {
                idle(50);
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once rather than being retried.
            throw new AssertionError(e);
        }
        // Reached only when all 600 rounds pass without the condition holding.
        fail("timed out waiting for " + what);
    }

    /** The visible texts below a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so nothing under it is listed.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so blank labels add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first clickable view below root that shows the text. */
    protected static View clickableWithText(View root, String text) {
        // A view matches when it is clickable and the text appears anywhere in its visible
        // subtree, so a button is found by a child label's text. Since the parent is checked
        // first, the outermost such view wins.
        if (root.isClickable() && texts(root).contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        // Reads the field regardless of its access modifier. Throws NoSuchFieldException when the
        // name is not declared on that exact class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
