/*
 * Walks the app's screens against the test content. It opens the Neck section with its picture and
 * price badges, and unlocks a page with coins, keeping the unlock in a PersistentStringSet named
 * after the section. It opens a text page whose cards wait behind a loading view for their
 * pictures, and a three-page pager that swipes. Finally it goes back up to the menu and then out
 * with an exit ad. Pages are found by the text on their clickable buttons, and a paid page shows
 * its price in extraLabel while extraContainer is visible.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evroto.spineexercises.content.PagerFragment;
import com.evroto.spineexercises.data.PersistentStringSet;
import com.evroto.spineexercises.ui.ExpandableMenuButton;
import com.evroto.spineexercises.ui.MediaMenuButton;
import com.evroto.spineexercises.ui.menu.SecondMenuFragment;
import com.evroto.spineexercises.widgets.TextCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import c.d.a.a.k;

/** Sections, unlocking, pages and back. */
public class NavigationTest extends AppHarness {
    /**
     * Needs the section to be showing, since section() is null otherwise.
     */
    private ExpandableMenuButton pageButton(String name) {
        return (ExpandableMenuButton) clickableWithText(section().rootView, name);
    }

    @Test
    public void opensASectionWithItsPictureAndPaidBadges() throws Exception {
        startAppAtMenu();
        int sounds = soundsPlayed();
        openSection("Neck");
        // Opening a section plays exactly one sound.
        assertEquals(sounds + 1, soundsPlayed());
        View content = section().rootView.findViewById(R.id.cll);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertNotNull(((MediaMenuButton) content.findViewById(R.id.ti)).imageView.getDrawable());
        // Warm-up is free, so its badge stays hidden; Stretches costs 3 and Advanced 50.
        assertEquals(View.INVISIBLE, pageButton("Warm-up").extraContainer.getVisibility());
        assertEquals("3", pageButton("Stretches").extraLabel.getText().toString());
        assertEquals(View.VISIBLE, pageButton("Stretches").extraContainer.getVisibility());
        assertEquals("50", pageButton("Advanced").extraLabel.getText().toString());
        // The section sits one entry deep on the back stack, and the panel's card shows.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, panel().card.getVisibility());
    }

    @Test
    public void unlocksWithCoinsOnceAndRefusesWithTooFew() throws Exception {
        startAppAtMenu();
        openSection("Neck");
        // Tapping an unpaid page spends its price, 10 - 3 = 7. It also hides the badge and stores
        // the page under the section's name.
        pageButton("Stretches").performClick();
        assertEquals("7", panel().balanceText.getText().toString());
        assertEquals(View.INVISIBLE, pageButton("Stretches").extraContainer.getVisibility());
        assertTrue(new PersistentStringSet(activity, "Neck").contains("Stretches"));

        int sounds = soundsPlayed();
        // Advanced costs 50, more than the 7 left. Nothing is spent, the badge stays, one sound
        // plays and no unlock is stored.
        pageButton("Advanced").performClick();
        assertEquals("7", panel().balanceText.getText().toString());
        assertEquals(View.VISIBLE, pageButton("Advanced").extraContainer.getVisibility());
        assertEquals(sounds + 1, soundsPlayed());
        assertTrue(!new PersistentStringSet(activity, "Neck").contains("Advanced"));

        // After a restart the stored unlock still hides the badge and opens the pager at no cost,
        // leaving the balance at 7.
        controller.pause().stop().destroy();
        startAppAtMenu();
        openSection("Neck");
        assertEquals(View.INVISIBLE, pageButton("Stretches").extraContainer.getVisibility());
        pageButton("Stretches").performClick();
        waitUntil("the pager", () -> screen(PagerFragment.class) != null);
        assertEquals("7", panel().balanceText.getText().toString());
    }

    @Test
    public void opensATextPageWithCardsInOrderBehindALoadingView() {
        // Holding the warm-up picture keeps the page behind its loading view p1 while the cards
        // are already built.
        server.held.add("/pics/warmup.png");
        startAppAtMenu();
        openSection("Neck");
        pageButton("Warm-up").performClick();
        waitUntil("the text page", () -> screen(SecondMenuFragment.class) != null);
        SecondMenuFragment page = screen(SecondMenuFragment.class);
        ViewGroup cards = page.rootView.findViewById(R.id.c123);
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.p1).getVisibility());
        assertEquals(View.INVISIBLE, cards.getVisibility());
        // The cards follow the page text in order: text, picture, text.
        assertEquals(3, cards.getChildCount());
        assertEquals("Sit upright and turn your head slowly to each side.", ((TextCard) cards.getChildAt(0)).label.getText().toString());
        assertTrue(cards.getChildAt(1) instanceof MediaMenuButton);
        assertEquals("Hold each turn for ten seconds.", ((TextCard) cards.getChildAt(2)).label.getText().toString());
        // Releasing the picture lets it load, after which the cards show and the loading view
        // hides.
        server.held.clear();
        waitUntil("the pictures", () -> cards.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, page.rootView.findViewById(R.id.p1).getVisibility());
        assertNotNull(((MediaMenuButton) cards.getChildAt(1)).imageView.getDrawable());
    }

    @Test
    public void opensAPagerOfZoomablePicturesAndMediaThatSwipes() throws Exception {
        // Storing the unlock before the start opens the paid page without spending coins.
        new PersistentStringSet(RuntimeEnvironment.getApplication(), "Neck").add("Stretches");
        startAppAtMenu();
        openSection("Neck");
        pageButton("Stretches").performClick();
        waitUntil("the pager", () -> screen(PagerFragment.class) != null);
        ViewPager pager = screen(PagerFragment.class).viewPager;
        // Waits until the first k view under the pager holds a drawable, as pages are built and
        // filled later.
        waitUntil("the first picture", () -> !viewsOf(pager, k.class).isEmpty()
                && viewsOf(pager, k.class).get(0).getDrawable() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Reads the private maximumScale of the first k view's attacher, which must be 5.
        k.Attacher attacher = viewsOf(pager, k.class).get(0).getAttacher();
        Field maximum = attacher.getClass().getDeclaredField("maximumScale");
        maximum.setAccessible(true);
        assertEquals(5f, maximum.getFloat(attacher), 0);
        // Exactly one MediaMenuButton among the pages the pager has built so far.
        assertEquals(1, viewsOf(pager, MediaMenuButton.class).size());

        // A fake drag of 70% of the width to the left, followed by a second of looper time, must
        // leave the pager on page 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void goesBackOneLevelThenLeavesWithTheExitAd() {
        startAppAtMenu();
        openSection("Neck");
        closeAds();
        // The panel card goes back one level: the back stack empties and the card hides again at
        // the menu.
        panel().card.performClick();
        waitUntil("the main menu", () -> menu() != null && menu().detailView.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.INVISIBLE, panel().card.getVisibility());
        int ads = adDialogs().size();
        // Back at the top level shows one more ad and finishes the activity.
        activity.onBackPressed();
        assertEquals(ads + 1, adDialogs().size());
        assertTrue(activity.isFinishing());
        assertSame(null, screen(SecondMenuFragment.class));
    }
}
