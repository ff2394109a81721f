/*
 * Walks the herb screen end to end the way a user reaches it. The list is started, and a row tap
 * or the add button yields the intent that builds ShowHerbActivity. Fields are typed, and Save is
 * followed back to a freshly started list. Stored results are read through Herbs.open, and the new
 * list's rows show what the user sees after saving. The tests cover adding, editing, and attaching
 * a camera or picked photo.
 */
package com.zenranex.myherbs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenranex.myherbs.Herbs;
import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.Category;
import com.zenranex.myherbs.data.Herb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowHerbActivityTest {

    /**
     * A null intent starts the list plainly; save passes the intent the herb screen sent back.
     */
    private static HerbarListActivity startList(Intent intent) {
        HerbarListActivity list = Robolectric.buildActivity(HerbarListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Opens the herb screen the way the list does: a tap on row {@code row}, or + for -1. */
    private static ShowHerbActivity open(HerbarListActivity list, int row) {
        if (row < 0) {
            list.findViewById(R.id.fab).performClick();
        } else {
            ListView listView = (ListView) list.findViewById(R.id.list_herbs);
            listView.performItemClick(listView.getChildAt(row), row, row);
        }
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup runs the lifecycle through resume, so onCreate has filled the fields before the
        // test reads them.
        ShowHerbActivity show = Robolectric.buildActivity(ShowHerbActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return show;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves and follows the screen back to the list, as the user sees it. */
    private static HerbarListActivity save(ShowHerbActivity show) {
        show.findViewById(R.id.btn_save).performClick();
        // Save returns by finishing this screen and starting the list with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(show.isFinishing());
        Intent back = shadowOf(show).getNextStartedActivity();
        assertEquals(HerbarListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A new list is started from that intent, so its rows are reloaded from the database.
        return startList(back);
    }

    @Test
    public void addingAHerbStoresEveryFieldAndItsPlace() {
        ShowHerbActivity show = open(startList(null), -1);
        type(show, R.id.et_herb_name, "Nettle");
        type(show, R.id.et_herb_latin, "Urtica dioica");
        type(show, R.id.et_herb_whole, "Stinging plant");
        type(show, R.id.et_herb_flower, "Catkins");
        type(show, R.id.et_herb_leaf, "Tea");
        type(show, R.id.et_herb_root, "Dye");
        ((Spinner) show.findViewById(R.id.sp_category)).setSelection(Category.HEALING.ordinal());

        HerbarListActivity list = save(show);

        List<Herb> herbs = Herbs.open().getAllHerbs();
        assertEquals(1, herbs.size());
        Herb nettle = herbs.get(0);
        assertEquals("Nettle", nettle.getHerbName());
        assertEquals("Urtica dioica", nettle.getLatinName());
        assertEquals("Stinging plant", nettle.getHerbWholeText());
        assertEquals("Catkins", nettle.getHerbFlowerText());
        assertEquals("Tea", nettle.getHerbLeafText());
        assertEquals("Dye", nettle.getHerbRootText());
        assertEquals("HEALING", nettle.getCategory());
        // no position is known yet, so it is stored at the default location
        assertEquals(20.0, nettle.getDoubleLatitude(), 0);
        assertEquals(0.0, nettle.getDoubleLongtitude(), 0);
        ListView rows = (ListView) list.findViewById(R.id.list_herbs);
        // With a single row, the first herb_name view in the list is Nettle's.
        assertEquals("Nettle", field(list, R.id.herb_name));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void editingAHerbUpdatesItsRowAndKeepsItsPlace() {
        Herbs.add("Mint", "Mentha", "BASIC", null);
        // Basil has whole "whole", no flower and leaf "leaf", at latitude 48.2, longitude 16.3.
        long id = Herbs.add("Basil", "Ocimum", "HEALING", null, 48.2, 16.3, "whole", null, "leaf").getId();

        // Row 1 is Basil, the second herb added, since the list starts oldest first.
        ShowHerbActivity show = open(startList(null), 1);
        assertEquals("Basil", field(show, R.id.et_herb_name));
        assertEquals("Ocimum", field(show, R.id.et_herb_latin));
        assertEquals("whole", field(show, R.id.et_herb_whole));
        assertEquals("leaf", field(show, R.id.et_herb_leaf));
        assertEquals(Category.HEALING, ((Spinner) show.findViewById(R.id.sp_category)).getSelectedItem());
        type(show, R.id.et_herb_name, "Sweet basil");

        save(show);

        List<Herb> herbs = Herbs.open().getAllHerbs();
        // Still two herbs: an edit updates the existing row instead of adding one.
        assertEquals(2, herbs.size());
        Herb basil = Herbs.open().getHerb(id);
        assertEquals("Sweet basil", basil.getHerbName());
        assertEquals("leaf", basil.getHerbLeafText());
        // The edit keeps the place Basil was stored at instead of taking the current position.
        assertEquals(48.2, basil.getDoubleLatitude(), 0);
    }

    @Test
    public void takenOrPickedPhotoIsStoredWithTheHerb() {
        ShowHerbActivity show = open(startList(null), -1);
        type(show, R.id.et_herb_name, "Sage");
        show.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zenranex.myherbs.fileprovider", output.getAuthority());
        // The camera answer has no data; the activity takes the path from the file it created.
        shadowOf(show).receiveResult(camera, Activity.RESULT_OK, null);

        HerbarListActivity list = save(show);

        String path = Herbs.open().getAllHerbs().get(0).getImgPathPhoto();
        // The stored absolute path ends with the file name the content uri was built for.
        assertTrue(path, path.endsWith(output.getLastPathSegment()));
        ImageView camera04 = (ImageView) list.findViewById(R.id.herb_camera);
        // camera_04 marks a herb that has a photo path.
        assertEquals(R.drawable.camera_04, shadowOf(camera04.getDrawable()).getCreatedFromResId());

        show = open(list, 0);
        show.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "sage.jpg");
        // Inserting into MediaStore yields a real content uri to hand back as the picked image.
        Uri picked = show.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        save(show);
        // A picked image is stored as its uri string, replacing the camera path.
        assertEquals(picked.toString(), Herbs.open().getAllHerbs().get(0).getImgPathPhoto());
    }
}
