/*
 * Checks when the rating prompt shows, using the dialog fragment tagged plain-dialog in the
 * activity's framework fragment manager. In the app it shows on the navigation after a stored
 * count of 14 and holds the app's name. Called directly it shows on the fourteenth call, and on
 * the fifteenth again after the cross. A Rate answer sets the rated flag and stops it.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.evroto.spineexercises.util.RatingPrompt;

import org.junit.Test;

/** The rating prompt. */
public class RatingPromptTest extends AppHarness {
    /**
     * Runs pending fragment transactions first so a dialog just committed can be found. Returns
     * null unless its dialog is actually showing.
     */
    private DialogFragment rating() {
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("plain-dialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private void answer(String button) {
        clickableWithText(rating().getDialog().getWindow().getDecorView(), button).performClick();
        idle(100);
    }

    /** Calls the prompt n times and says whether the dialog showed only after the last call. */
    private boolean showsOnlyAtTheLast(RatingPrompt prompt, int n) {
        // Returns false as soon as the dialog's presence differs from whether this is the last
        // call. The dialog must be absent for calls 1 to n-1 and present at call n.
        for (int i = 1; i <= n; i++) {
            prompt.showIfNeeded();
            if ((rating() != null) != (i == n)) return false;
        }
        return true;
    }

    @Test
    public void asksForARatingWithTheAppsNameAtTheFifteenthNavigation() {
        // Seeds ergtytgfde3 with 14, so opening a section brings the prompt while the bare start
        // does not.
        prefs().edit().putInt("ergtytgfde3", 14).apply();
        startAppAtMenu();
        assertNull(rating());
        openSection("Neck");
        assertNotNull(rating());
        assertTrue(texts(rating().getDialog().getWindow().getDecorView()).contains("Spine Exercises"));
        answer("Rate");
        // Answering Rate stores true under sefsef.
        assertTrue(prefs().getBoolean("sefsef", false));
    }

    @Test
    public void theCrossLetsThePromptComeAgainAndARatingStopsIt() {
        startApp();
        RatingPrompt prompt = new RatingPrompt(activity);
        assertTrue(showsOnlyAtTheLast(prompt, 14));
        // The cross closes the prompt without setting rated, so fifteen more calls bring it back.
        answer("\u2715");
        assertFalse(prompt.rated);
        assertTrue(showsOnlyAtTheLast(prompt, 15));
        answer("Rate");
        assertTrue(prompt.rated);
        // Once rated, fifteen more calls show nothing.
        assertFalse(showsOnlyAtTheLast(prompt, 15));
        assertNull(rating());
    }
}
