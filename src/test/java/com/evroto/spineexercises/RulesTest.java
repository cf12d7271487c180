/*
 * Unit checks of smaller pieces. TextParser splits text into typed segments, and
 * PersistentStringSet keeps unlocks per section name. The grid and list containers place items
 * between spacers sized by dimensions. ImageLoader reports completion and failures, and
 * ContentLoader holds loaded content until a callback is set.
 */
package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evroto.spineexercises.content.ContentLoader;
import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.ExerciseData;
import com.evroto.spineexercises.data.PersistentStringSet;
import com.evroto.spineexercises.ui.MediaMenuButton;
import com.evroto.spineexercises.ui.SpacedButtonContainer;
import com.evroto.spineexercises.util.ImageLoader;
import com.evroto.spineexercises.util.TextParser;
import com.evroto.spineexercises.widgets.ButtonGridLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Text parsing, stored unlocks, grids, picture loading and the content cache. */
public class RulesTest extends AppHarness {
    /**
     * Renders each segment as type:text; in the expected lists 0 marks plain text and 1 a link.
     */
    private static List<String> segments(TextParser.ParsedText parsed) {
        List<String> out = new ArrayList<>();
        for (TextParser.Segment segment : parsed.segments) {
            out.add(segment.type + ":" + segment.text);
        }
        return out;
    }

    @Test
    public void textParserSplitsLinesIntoTextAndLinksInOrder() {
        // Each line is split around its links. The three empty lines between "rest" and the second
        // link give a single empty segment, and the whitespace-only line gives another, seven
        // segments in all.
        TextParser.ParsedText page = new TextParser("Bend http://a/1.png then rest\n\n\n\nhttp://a/2.png\n  \nEnd").getResult();
        assertEquals(Arrays.asList("0:Bend", "1:http://a/1.png", "0:then rest", "0:", "1:http://a/2.png", "0:", "0:End"), segments(page));
        // isComplete is false while plain words are present and true for the all-links text below,
        // whose getTexts lists the links in order.
        assertFalse(page.isComplete());
        TextParser.ParsedText links = new TextParser("http://a/1.png\nhttps://www.youtube.com/watch?v=x").getResult();
        assertTrue(links.isComplete());
        assertEquals(Arrays.asList("http://a/1.png", "https://www.youtube.com/watch?v=x"), links.getTexts());
    }

    @Test
    public void unlocksAreKeptForANewInstanceAndADuplicateIsRefused() {
        // add is true for a new entry and false for a duplicate. A new instance with the same name
        // sees the entry, while another name does not.
        assertTrue(new PersistentStringSet(RuntimeEnvironment.getApplication(), "Neck").add("Stretches"));
        PersistentStringSet again = new PersistentStringSet(RuntimeEnvironment.getApplication(), "Neck");
        assertTrue(again.contains("Stretches"));
        assertFalse(again.add("Stretches"));
        assertFalse(new PersistentStringSet(RuntimeEnvironment.getApplication(), "Posture").contains("Stretches"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void gridsOpenANewRowEveryColumnCountItemsAndSpaceThemByTheDimension() {
        // With mainMenuGridRows at 3, four items fill rows of 3 and 1.
        AppConfig.mainMenuGridRows = 3;
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        ButtonGridLayout grid = new ButtonGridLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 4; i++) {
            grid.addItem(new View(RuntimeEnvironment.getApplication()));
        }
        ViewGroup rows = grid.findViewById(R.id.c123);
        List<Integer> itemsPerRow = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof LinearLayout) {
                // a spacer before and after each item
                itemsPerRow.add((((LinearLayout) rows.getChildAt(i)).getChildCount() - 1) / 2);
            }
        }
        assertEquals(Arrays.asList(3, 1), itemsPerRow);
        // the gap after an item is the dimension in pixels, here 8dp at 2x
        assertEquals((int) resources.getDimension(R.dimen.main_menu_margin_between_buttons_obf), rows.getChildAt(1).getLayoutParams().height);

        // The list container also puts a gap after a button: its child at index 1, sized by the
        // second-menu dimension.
        SpacedButtonContainer list = new SpacedButtonContainer(RuntimeEnvironment.getApplication(), null);
        list.addButton(new View(RuntimeEnvironment.getApplication()));
        assertEquals((int) resources.getDimension(R.dimen.second_menu_margin_between_buttons_obf),
                ((ViewGroup) list.findViewById(R.id.c123)).getChildAt(1).getLayoutParams().height);
    }

    @Test
    public void imageLoaderCallsDoneOnceAfterEveryPictureAndCountsTheFailures() {
        // Four pictures are given: two that load, one the server does not have and a video link,
        // each under a view attached to the menu.
        startAppAtMenu();
        final int[] done = {0};
        ImageLoader loader = new ImageLoader(activity).setOnDone(() -> done[0]++);
        for (String picture : new String[] {"pics/neck.png", "pics/missing.png", "https://www.youtube.com/watch?v=x", "pics/back.png"}) {
            MediaMenuButton view = new MediaMenuButton(activity);
            ((ViewGroup) menu().getView()).addView(view, 100, 100);
            // Relative paths become content server URLs; the video link passes as it is.
            loader.add(view, picture.startsWith("http") ? picture : "http://127.0.0.1:8642/" + picture);
        }
        loader.loadAll();
        waitUntil("the pictures", () -> done[0] > 0);
        // Idling on after the first call shows onDone runs exactly once, not once per picture.
        idle(1000);
        assertEquals(1, done[0]);
        // Of the four, only pics/missing.png fails, so the toast counts one failure.
        assertEquals("Errror loadingg 1 images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentLoaderKeepsContentForTheNextCallbackAndLoadsAgainAfterAFailure() {
        String link = RuntimeEnvironment.getApplication().getString(R.string.content_link_obf);
        final List<Object> heard = new ArrayList<>();
        ContentLoader.Callback callback = new ContentLoader.Callback() {
            @Override
            public void onLoaded(ExerciseData content) {
                heard.add(content);
            }

            @Override
            public void onError(Throwable e) {
                heard.add(e);
            }
        };
        // Silencing content.json makes the first load fail, so the callback hears an error and no
        // content is kept.
        server.silent.add("/content.json");
        ContentLoader loader = new ContentLoader(RuntimeEnvironment.getApplication()).setCallback(callback);
        loader.load(link);
        waitUntil("the failure", () -> !heard.isEmpty());
        assertTrue(heard.get(0) instanceof Throwable);
        assertNull(loader.content);

        server.silent.clear();
        // With no callback set, the loaded content is kept in loader.content and nothing is heard.
        loader.setCallback(null);
        loader.load(link);
        waitUntil("the content", () -> loader.content != null);
        assertEquals(1, heard.size());
        // Setting the callback again hands over the kept content at once, as the second entry
        // heard, with three sections.
        loader.setCallback(callback);
        assertEquals(2, heard.size());
        assertEquals(3, ((ExerciseData) heard.get(1)).sections.size());
    }
}
