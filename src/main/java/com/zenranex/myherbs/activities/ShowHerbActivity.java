/*
 * Lets the user fill in or change one herb's names, part texts, category and photo beside a map of
 * where it was found. onCreate picks the Herb to edit in a fixed order: a copy from the instance
 * state bundle, then a blank herb for id -1, else the database row for the "id" extra, whose
 * values it copies into the fields. The photo buttons start a camera or picker app, and
 * onActivityResult turns the answer into a path on the herb. onSaveClick copies the fields back
 * before inserting or updating through the datasource opened in onCreate and closed in onDestroy.
 */
package com.zenranex.myherbs.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.Category;
import com.zenranex.myherbs.data.Constants;
import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.db.HerbsDataSource;
import com.zenranex.myherbs.utils.MyMapActivity;

import java.io.File;
import java.util.HashMap;

/**
 * Adds a herb (id -1) or opens and edits the herb with the given row id. A new herb is stored where
 * the location processor places the user. Saving goes back to the herb list.
 */
public class ShowHerbActivity extends MyMapActivity {
    private static final String HERB_KEY = "herb";

    private HerbsDataSource datasource;
    /**
     * The herb being edited. An id of -1 marks one not yet stored, which decides between insert
     * and update in onSaveClick; the field texts only reach it when Save is pressed.
     */
    private Herb herb;

    private EditText etName;
    private EditText etLatin;
    private EditText etWhole;
    private EditText etFlower;
    private EditText etLeaf;
    private EditText etRoot;
    private Spinner spCategory;
    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_herb);
        datasource = new HerbsDataSource(this);
        datasource.open();

        etName = findViewById(R.id.et_herb_name);
        etLatin = findViewById(R.id.et_herb_latin);
        etWhole = findViewById(R.id.et_herb_whole);
        etFlower = findViewById(R.id.et_herb_flower);
        etLeaf = findViewById(R.id.et_herb_leaf);
        etRoot = findViewById(R.id.et_herb_root);
        spCategory = findViewById(R.id.sp_category);
        // Adapter positions follow Category.values(), so a category's ordinal is its spinner
        // position, which the edit branch relies on. The saved text is the selected constant's
        // toString, stored as "HEALING" in the tests.
        spCategory.setAdapter(new ArrayAdapter<Category>(this, R.layout.spinner_item, Category.values()));
        ivPhoto = findViewById(R.id.iv_photo);

        long id = getIntent().getLongExtra("id", -1);
        // The bundle is checked before the id so that a recreated screen keeps the herb with its
        // pending photo file instead of reloading or blanking it.
        if (savedInstanceState != null && savedInstanceState.containsKey(HERB_KEY)) {
            // The fields keep their own text; the herb keeps the photo and its file.
            herb = (Herb) savedInstanceState.getSerializable(HERB_KEY);
        } else if (id == -1) {
            herb = new Herb();
            herb.setId(-1);
            herb.setCategory(Category.BASIC.toString());
        } else {
            herb = datasource.getHerb(id);
            etName.setText(herb.getHerbName());
            etLatin.setText(herb.getLatinName());
            etWhole.setText(herb.getHerbWholeText());
            etFlower.setText(herb.getHerbFlowerText());
            etLeaf.setText(herb.getHerbLeafText());
            etRoot.setText(herb.getHerbRootText());
            // The stored category must be the name of a Category constant, otherwise valueOf
            // throws IllegalArgumentException.
            spCategory.setSelection(Category.valueOf(herb.getCategory()).ordinal());
        }
        showPhoto();

        // The map is requested last, after herb is set, because onMapReady reads it.
        super.setMapFragment(R.id.map_herb);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        clearMarkers();
        HashMap<String, Marker> markers = new HashMap<>();
        // A herb not yet saved has no latitude, so its map shows no marker.
        if (herb.getLatitude() != null) {
            LatLng place = new LatLng(herb.getDoubleLatitude(), herb.getDoubleLongtitude());
            // herbs without a stored location get no marker
            if (!place.equals(Constants.DEFAULT_LOCATION)) {
                markers.put(herb.getHerbName(), createMarker(place, herb.getHerbName(),
                        BitmapDescriptorFactory.fromResource(R.drawable.map_marker_plant)));
            }
        }
        super.zoomOutLightWorld(markers);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default click handling.
        return false;
    }

    public void onSaveClick(View view) {
        herb.setHerbName(etName.getText().toString());
        herb.setLatinName(etLatin.getText().toString());
        herb.setHerbWholeText(etWhole.getText().toString());
        herb.setHerbFlowerText(etFlower.getText().toString());
        herb.setHerbLeafText(etLeaf.getText().toString());
        herb.setHerbRootText(etRoot.getText().toString());
        herb.setCategory(spCategory.getSelectedItem().toString());
        // Only a new herb takes a place; the update branch keeps the stored latitude and
        // longitude, so editing elsewhere does not move an existing herb.
        if (herb.getId() == -1) {
            // A new herb is stored where it was found.
            Location location = position.getLocation();
            herb.setLatitude(String.valueOf(location.getLatitude()));
            herb.setLongtitude(String.valueOf(location.getLongitude()));
            datasource.createHerb(herb);
        } else {
            datasource.saveHerb(herb);
        }
        // Back to the list, which is started afresh and so shows the change.
        onBackPressed();
    }

    public void onTakePhotoClick(View view) {
        // The name comes from the current time in milliseconds, so each shot gets its own file in
        // the app's pictures folder. The file is set on the herb before the camera starts because
        // onActivityResult reads it back, and the herb survives recreation.
        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "herb_" + System.currentTimeMillis() + ".jpg");
        herb.setPhotoFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException; the write grant lets the camera app save into the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, Constants.CAPTURE_IMAGE_REQUEST);
    }

    public void onPickPhotoClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, Constants.PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location settings answer (REQUEST_CHECK_SETTINGS) is handled there.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the new photo file set on the herb but its image path
        // unchanged, so the old photo stays.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.CAPTURE_IMAGE_REQUEST) {
            herb.setImgPathPhoto(herb.getPhotoFile().getAbsolutePath());
            showPhoto();
        } else if (requestCode == Constants.PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            herb.setImgPathPhoto(data.getData().toString());
            showPhoto();
        }
    }

    /**
     * A file path and a content uri both load through Uri.parse.
     */
    private void showPhoto() {
        // Paths of length 0 or 1 are skipped, so an empty string shows nothing.
        if (herb.getImgPathPhoto() != null && herb.getImgPathPhoto().length() > 1) {
            ivPhoto.setImageURI(Uri.parse(herb.getImgPathPhoto()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(HERB_KEY, herb);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        datasource.close();
        super.onDestroy();
    }
}
