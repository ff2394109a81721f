/*
 * Drives the herb list screen through its real views. Each test seeds the database with Herbs.add,
 * starts the list, and checks the rows, the sort and category menus, the swipe-to-delete dialog
 * and the intents that open ShowHerbActivity. Touches are built as raw down and up motion events,
 * so the list's own gesture handling decides between a tap and a swipe. Rows are read back from
 * the adapter's HerbRowItem objects or from the row views' texts and drawable resource ids.
 */
package com.zenranex.myherbs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranex.myherbs.Herbs;
import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.HerbRowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HerbarListActivityTest {

    private static HerbarListActivity start() {
        HerbarListActivity activity = Robolectric.setupActivity(HerbarListActivity.class);
        // Drains work posted to the main looper during start-up before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(HerbarListActivity activity) {
        return (ListView) activity.findViewById(R.id.list_herbs);
    }

    private static List<String> names(HerbarListActivity activity) {
        ListView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((HerbRowItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Gives the drawable resource an icon was created from; the first test shows _04 icons for a
     * part with text and _05 icons for one without.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsEveryHerbOldestFirstWithItsIcons() {
        // Mint's parts are whole "ab", flower null, leaf "x" and root null, and it has no photo.
        Herbs.add("Mint", "Mentha", "BASIC", null, "ab", null, "x", null);
        Herbs.add("Basil", "Ocimum", "HEALING", "/photos/basil.jpg", null, "flowers", null, "roots");

        HerbarListActivity activity = start();

        ListView list = list(activity);
        assertEquals(2, list.getChildCount());
        View mint = list.getChildAt(0);
        assertEquals("Mint", text(mint, R.id.herb_name));
        assertEquals("Mentha", text(mint, R.id.herb_latin));
        // A BASIC herb shows an empty category label, while HEALING is shown by name.
        assertEquals("", text(mint, R.id.category));
        assertEquals(R.drawable.whole_04, icon(mint, R.id.herb_whole));
        assertEquals(R.drawable.flower_05, icon(mint, R.id.herb_flower));
        // one character is not enough text
        assertEquals(R.drawable.leaf_05, icon(mint, R.id.herb_leaf));
        assertEquals(R.drawable.root_05, icon(mint, R.id.herb_root));
        assertEquals(R.drawable.camera_05, icon(mint, R.id.herb_camera));
        View basil = list.getChildAt(1);
        assertEquals("Basil", text(basil, R.id.herb_name));
        assertEquals("HEALING", text(basil, R.id.category));
        // Basil has no whole text but does have flower and root texts and a photo path, so its
        // icons mirror Mint's.
        assertEquals(R.drawable.whole_05, icon(basil, R.id.herb_whole));
        assertEquals(R.drawable.flower_04, icon(basil, R.id.herb_flower));
        assertEquals(R.drawable.root_04, icon(basil, R.id.herb_root));
        assertEquals(R.drawable.camera_04, icon(basil, R.id.herb_camera));
    }

    @Test
    public void sortMenuReordersAndFiltersTheList() {
        Herbs.add("Mint", "Mentha", "BASIC", "/photos/mint.jpg");
        Herbs.add("Basil", "Ocimum", "BASIC", null);
        Herbs.add("Sage", "Salvia", "BASIC", "");
        HerbarListActivity activity = start();

        // The herbs were inserted Mint, Basil, Sage, so oldest and newest follow that order and
        // its reverse, while asc and desc sort by name.
        shadowOf(activity).clickMenuItem(R.id.action_asc);
        assertEquals(List.of("Basil", "Mint", "Sage"), names(activity));
        shadowOf(activity).clickMenuItem(R.id.action_desc);
        assertEquals(List.of("Sage", "Mint", "Basil"), names(activity));
        shadowOf(activity).clickMenuItem(R.id.action_newest);
        assertEquals(List.of("Sage", "Basil", "Mint"), names(activity));
        shadowOf(activity).clickMenuItem(R.id.action_oldest);
        assertEquals(List.of("Mint", "Basil", "Sage"), names(activity));
        // no path and an empty path both count as without photo
        shadowOf(activity).clickMenuItem(R.id.action_photo);
        assertEquals(List.of("Basil", "Sage"), names(activity));
    }

    @Test
    public void categoryMenuListsOnlyThePickedCategoryByName() {
        Herbs.add("Yew", "Taxus", "DANGEROUS", null);
        Herbs.add("Mint", "Mentha", "BASIC", null);
        Herbs.add("Aconite", "Aconitum", "DANGEROUS", null);
        HerbarListActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_category);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Item 4 of the picker must be DANGEROUS, since exactly the two DANGEROUS herbs remain,
        // sorted by name.
        shadowOf(picker).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Aconite", "Yew"), names(activity));
    }

    /**
     * Presses fromX pixels into the row and lifts toX pixels in, liftRow rows lower and 100 ms
     * later; both events share one down time, so they form one gesture. Dispatching through the
     * activity sends them down the normal view tree, and the one-second idle lets posted handlers
     * finish.
     */
    private static void touch(HerbarListActivity activity, int row, int liftRow, int fromX, int toX) {
        View child = list(activity).getChildAt(row);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float y = at[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + toX,
                y + (liftRow - row) * child.getHeight(), 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeRightAsksAndDeletesOnYesOnly() {
        Herbs.add("Mint", "Mentha", "BASIC", null);
        Herbs.add("Basil", "Ocimum", "BASIC", null);
        HerbarListActivity activity = start();

        // A 380-pixel move to the right on the second row.
        touch(activity, 1, 1, 20, 400);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to delete Herb: Basil ?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The 300 ms idle lets any posted removal finish before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("Mint", "Basil"), names(activity));
        // Herbs.open opens its own HerbsDataSource, so this reads what is stored rather than the
        // adapter.
        assertEquals(2, Herbs.open().getAllHerbs().size());
        // a swipe that drifts onto the next row still offers the row it started on
        touch(activity, 0, 1, 20, 400);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to delete Herb: Mint ?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        touch(activity, 1, 1, 20, 400);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Yes both dismisses the dialog and removes Basil from the screen and from the database.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Mint"), names(activity));
        assertEquals("Mint", Herbs.open().getAllHerbs().get(0).getHerbName());
        assertEquals(1, Herbs.open().getAllHerbs().size());
    }

    @Test
    public void tapOpensTheHerbAndPlusOpensANewOne() {
        Herbs.add("Mint", "Mentha", "BASIC", null);
        long basil = Herbs.add("Basil", "Ocimum", "BASIC", null).getId();
        HerbarListActivity activity = start();

        // A 2-pixel move counts as a tap.
        touch(activity, 1, 1, 20, 22);
        // a short move is a tap, not a swipe
        assertNull(ShadowAlertDialog.getLatestDialog());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowHerbActivity.class.getName(), open.getComponent().getClassName());
        // The id extra is sent as a Long holding the herb's database id.
        assertEquals(Long.valueOf(basil), open.getSerializableExtra("id"));

        activity.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowHerbActivity.class.getName(), add.getComponent().getClassName());
        // The add button sends -1, which ShowHerbActivity treats as a new herb.
        assertEquals(Long.valueOf(-1), add.getSerializableExtra("id"));
    }
}
