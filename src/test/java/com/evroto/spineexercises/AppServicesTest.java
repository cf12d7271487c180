/*
 * Checks three things: analytics logs the activity's start and stop; asset fonts replace the
 * default typeface and differ between menu and section buttons; and sounds play on clicks until
 * the SOUND_ON preference is turned off, checked across a restart.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import com.evroto.spineexercises.ui.ExpandableMenuButton;
import com.evroto.spineexercises.ui.MenuButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;


/** Analytics, sounds and fonts. */
public class AppServicesTest extends AppHarness {
    @Test
    public void analyticsRecordsTheActivities() {
        startApp();
        controller.pause().stop();
        // Analytics output is read from the log under the tag AppMetrica; both messages must be
        // there after pause and stop.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log -> log.msg.equals("started MainActivity")));
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log -> log.msg.equals("stopped MainActivity")));
    }

    @Test
    public void playsTheSoundsUnlessTurnedOffAndUsesTheAssetFonts() throws Exception {
        startAppAtMenu();
        MenuButton neck = (MenuButton) clickableWithText(menu().getView(), "Neck");
        // A label that is not Typeface.DEFAULT shows the asset font was applied.
        assertNotEquals(Typeface.DEFAULT, neck.label.getTypeface());
        int before = soundsPlayed();
        openSection("Neck");
        ExpandableMenuButton stretches = (ExpandableMenuButton) clickableWithText(section().rootView, "Stretches");
        assertNotEquals(neck.label.getTypeface(), stretches.label.getTypeface());
        stretches.performClick();
        // a click and a spend
        assertEquals(before + 2, soundsPlayed());

        // The preference is set, then the app is rebuilt, and opening a section must now play
        // nothing.
        prefs().edit().putBoolean("SOUND_ON", false).apply();
        controller.pause().stop().destroy();
        startAppAtMenu();
        before = soundsPlayed();
        openSection("Neck");
        assertEquals(before, soundsPlayed());
    }
}
