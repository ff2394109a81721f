/*
 * Seeds ten herbs through Herbs.add and opens the garden from the list's menu, as a user would. It
 * then checks the drop total, the progress bar, the per-level herb counts, the sprout and drop
 * images on three levels, and the Up wiring.
 */
package com.zenranex.myherbs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenranex.myherbs.Herbs;
import com.zenranex.myherbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GardenActivityTest {
    private static final int[] HERBS = {R.id.ivHerb0, R.id.ivHerb1, R.id.ivHerb2, R.id.ivHerb3,
            R.id.ivHerb4, R.id.ivHerb5, R.id.ivHerb6};
    private static final int[] DROPS = {R.id.ivDrops0, R.id.ivDrops1, R.id.ivDrops2, R.id.ivDrops3,
            R.id.ivDrops4, R.id.ivDrops5, R.id.ivDrops6};

    /**
     * Gives the drawable resource an ImageView was created from, so images are compared by
     * resource id.
     */
    private static int image(GardenActivity garden, int id) {
        return shadowOf(((ImageView) garden.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(GardenActivity garden, int id) {
        return ((TextView) garden.findViewById(id)).getText().toString();
    }

    @Test
    public void gardenCountsDropsAndShowsEachLevel() {
        // Herb0 gets a name, a photo and a whole text; Herb1 to Herb6 get only a name, filling the
        // first level with seven herbs.
        for (int i = 0; i < 7; i++) {
            Herbs.add("Herb" + i, "Latin", "BASIC", i == 0 ? "/photos/0.jpg" : null, i == 0 ? "tall" : null);
        }
        Herbs.add("Herb7", "Latin", "BASIC", null, "tall");
        // Herb8's parts start with a null whole text, so "blue" is its flower text.
        Herbs.add("Herb8", "Latin", "BASIC", "/photos/8.jpg", null, "blue");
        // a one-character name and an empty photo path earn no drop
        Herbs.add("X", "Latin", "BASIC", "", null, null, null, "deep");

        HerbarListActivity list = Robolectric.setupActivity(HerbarListActivity.class);
        shadowOf(list).clickMenuItem(R.id.action_garden);
        Intent intent = shadowOf(list).getNextStartedActivity();
        GardenActivity garden = Robolectric.buildActivity(GardenActivity.class, intent).setup().get();

        // 9 names, 2 photos, 4 texts of 30 possible drops
        assertEquals("15/30", text(garden, R.id.noDrops));
        ProgressBar progress = (ProgressBar) garden.findViewById(R.id.progressBarDrops);
        assertEquals(30, progress.getMax());
        assertEquals(15, progress.getProgress());
        // Level 1 is full with Herb0 to Herb6, and level 2 holds the remaining three, which the
        // screen shows first.
        assertEquals("7/7", text(garden, R.id.noPlants1));
        assertEquals("3/7", text(garden, R.id.noPlants2));
        assertEquals("0/7", text(garden, R.id.noPlants3));
        assertEquals("0/7", text(garden, R.id.noPlants4));
        // the last level holds herbs 7 to 9
        assertEquals(R.drawable.sprout_empty_second, image(garden, HERBS[0]));
        // Herb7 scores name plus whole text, 2; Herb8 scores name, photo and flower text, 3; X
        // scores only its root text, 1.
        assertEquals(R.drawable.wet_full_two, image(garden, DROPS[0]));
        assertEquals(R.drawable.wet_full_three, image(garden, DROPS[1]));
        assertEquals(R.drawable.wet_full_one, image(garden, DROPS[2]));
        // Slot 3 of the shown level lies past its three herbs and holds an empty sprout.
        assertEquals(R.drawable.sprout_empty_first, image(garden, HERBS[3]));

        garden.findViewById(R.id.ivLevel1).performClick();
        for (int i = 0; i < 7; i++) {
            assertEquals(R.drawable.sprout_empty_first, image(garden, HERBS[i]));
        }
        // Herb0 scores name, photo and text, 3; Herb1 scores only its name, 1.
        assertEquals(R.drawable.wet_full_three, image(garden, DROPS[0]));
        assertEquals(R.drawable.wet_full_one, image(garden, DROPS[1]));

        garden.findViewById(R.id.ivLevel3).performClick();
        assertEquals(R.drawable.sprout_empty_second, image(garden, HERBS[0]));
        assertEquals(R.drawable.wet_full_zero, image(garden, DROPS[0]));
        // Switching levels leaves the total untouched.
        assertEquals("15/30", text(garden, R.id.noDrops));

        // Up is shown and leads to the list; the host does not carry out navigateUpTo itself
        assertTrue((garden.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(HerbarListActivity.class.getName(),
                NavUtils.getParentActivityIntent(garden).getComponent().getClassName());
        // True means the Up item was handled.
        assertTrue(shadowOf(garden).clickMenuItem(android.R.id.home));
    }
}
