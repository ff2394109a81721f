/*
 * Abstract base for map screens that handles location permission, location tracking and a Google
 * map with markers. onCreate obtains the shared Permissions object, which may trigger the runtime
 * location request, and then builds a LocationProcessor. The lifecycle callbacks connect, resume,
 * pause and disconnect that processor and save its state. A subclass passes its MapFragment id to
 * setMapFragment, and the map arrives in onMapReady. mMap stays null until then: createMarker and
 * clearMarkers check for this, but centerMap and zoomOutLightWorld do not, so call them only after
 * the map is ready. Pressing back and a denied permission both send the user to the herb list.
 */
package com.zenranex.myherbs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenranex.myherbs.activities.HerbarListActivity;
import com.zenranex.myherbs.data.Constants;

import java.util.HashMap;

public abstract class MyMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Created in onCreate. onStart/onStop connect and disconnect it, onResume/onPause start and
     * stop its updates, and centerMap reads its current location.
     */
    protected LocationProcessor position;

    /**
     * The google map object
     */
    protected GoogleMap mMap;

    /**
     * Comes from Permissions.getInstance, which returns the first instance ever created, so the
     * location request in its constructor runs only on the first call in the process.
     */
    private Permissions permissionProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the respect to Android SDK 23 permissions, this forces the
        // permissions to be requested if necesarry.
        permissionProcessor = Permissions.getInstance(this, Constants.PERMISSION_TYPE_LOCATION);

        // Get the class that handles all the location work.
        position = new LocationProcessor(this);

        // Update values using data stored in the Bundle.
        updateValuesFromBundle(savedInstanceState);
    }

    /**
     * The id must name a MapFragment in the current layout. The cast fails for any other fragment
     * type, and getMapAsync delivers the map later through onMapReady.
     */
    protected void setMapFragment(int id) {
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(id);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before centerMap, which moves the camera through mMap.
        mMap = googleMap;
        centerMap();

        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Marker taps go to onMarkerClick, which this abstract class leaves for subclasses to
        // implement.
        mMap.setOnMarkerClickListener(this);

        Utils.setSelectedStyle(this, mMap);
    }

    /**
     * Frames every non-null marker position when the map holds markers. With none, it centers on
     * the user and slowly zooms out to zoom level 2 over 2000 ms.
     */
    protected void zoomOutLightWorld(HashMap<String, Marker> markerCollection) {
        if (markerCollection != null && !markerCollection.isEmpty()) {
            // This part fits the camera to all present markers.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : markerCollection.values()) {
                if (m != null && m.getPosition() != null) {
                    builder.include(m.getPosition());
                }
            }
            LatLngBounds bounds = builder.build();

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // Example: a screen 1080 px wide gives 108 px of padding on each edge.
            int padding = (int) (width * 0.10); // offset from edges of the map 10% of screen

            // Uses the full screen size, not the map view's size, to fit the bounds.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.animateCamera(cu);
        } else {
            // This section zooms out to world view if no markers are present.
            centerMap();
            mMap.animateCamera(CameraUpdateFactory.zoomTo(2), 2000, null);
        }
    }

    protected void clearMarkers() {
        if (mMap != null) {
            // Removes everything drawn on the map. Marker references that callers keep in their
            // own collections are not cleared here.
            mMap.clear();
        }
    }

    /**
     * Returns null while the map is not ready, so callers must allow for a null marker.
     */
    protected Marker createMarker(LatLng position, String title, BitmapDescriptor icon) {
        if (mMap == null) {
            return null;
        } else {
            Log.d("MAP marker", " Herb Marker at " + position.toString());
            Marker m = mMap.addMarker(new MarkerOptions().position(position)
                    .title(title)
                    .icon(icon));
            return m;
        }
    }

    protected void centerMap() {
        LatLng userPosition = new LatLng(position.getLocation().getLatitude(), position.getLocation().getLongitude());
        // newLatLng only pans the camera and keeps the current zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(userPosition));
    }

    // Going back moves you over to the herb list activity.
    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, an existing herb list activity in the task has the activities above it
        // closed. finish then removes this screen.
        moveTaskToBack(true);
        Intent listHerbs = new Intent(this, HerbarListActivity.class);
        listHerbs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(listHerbs);
        finish();
    }

    /**
     * This gets called when resuming the app again and restarts location updates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which stops updates before super.onPause, so location is requested
        // only while the screen is in the foreground.
        position.resumeLocationUpdates();
    }


    @Override
    protected void onPause() {
        position.stopLocationUpdates();
        super.onPause();
    }


    @Override
    protected void onStart() {
        // Paired with onStop, which disconnects the client.
        position.connectApiClient();
        super.onStart();
    }

    @Override
    public void onStop() {
        position.disconnectApiClient();
        super.onStop();
    }

    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs only when the activity is re-created with saved state. onCreate builds position
            // just before this call.
            if (position != null)
                // Update the location processor from the Bundle.
                position.updateLocationProcessorFromBundle(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The location processor writes its fields into the same Bundle that onCreate later passes
        // back to updateValuesFromBundle.
        position.saveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Example: a location request answered with [GRANTED, DENIED] yields false, and the user
        // leaves for the herb list just as with back. Unknown request codes yield true and are
        // ignored.
        if (!permissionProcessor.processPermissionResult(requestCode, grantResults)) {
            moveTaskToBack(true);
            Intent listHerbs = new Intent(this, HerbarListActivity.class);
            listHerbs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(listHerbs);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the location settings request.
            case Constants.REQUEST_CHECK_SETTINGS:
                Log.d("MAP", "Request Activity Result.");
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // OK clears the flag and cancel sets it. Any other result code leaves it
                        // unchanged.
                        position.pauseRequesting = false;
                        Log.d("Location Settings", "OK Button");
                        break;
                    case Activity.RESULT_CANCELED:
                        position.pauseRequesting = true;
                        Log.d("Location Settings", "Cancel button");
                        break;
                }
                break;
        }
    }
}
