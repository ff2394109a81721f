/*
 * Shows herbs that have a stored location as markers on a map. onCreate opens the data source,
 * hands the map fragment id to MyMapActivity and loads the marker icon. Once the map is ready, the
 * base class setup runs first; showMarkers then places a marker for each located herb, keyed by
 * herb name, and the collected markers go to zoomOutLightWorld. The data source stays open until
 * onDestroy.
 */
package com.zenranex.myherbs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenranex.myherbs.R;
import com.zenranex.myherbs.data.Constants;
import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.db.HerbsDataSource;
import com.zenranex.myherbs.utils.MyMapActivity;

import java.util.HashMap;

public class MapActivity extends MyMapActivity {
    private HerbsDataSource datasource;
    /**
     * Keyed by herb name, so when herbs share a name only the last marker is kept here, though
     * each one is drawn.
     */
    private HashMap<String, Marker> markers = new HashMap<>();
    private BitmapDescriptor markerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        datasource = new HerbsDataSource(this);
        datasource.open();

        super.setMapFragment(R.id.map_world);

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_plant);
    }

    private void showMarkers() {
        for (Herb herb : datasource.getAllHerbs()) {
            LatLng place = new LatLng(herb.getDoubleLatitude(), herb.getDoubleLongtitude());
            // herbs without a stored location are skipped
            if (!place.equals(Constants.DEFAULT_LOCATION)) {
                Log.d("MAP herb marker", "herb = " + herb.toString());
                Marker marker = createMarker(place, herb.getHerbName(), markerIcon);
                markers.put(herb.getHerbName(), marker);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        showMarkers();
        super.zoomOutLightWorld(markers);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker-click behaviour.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the herb list from the map menu.
        if (item.getItemId() == R.id.action_list) {
            Intent intent = new Intent(MapActivity.this, HerbarListActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        datasource.close();
        super.onDestroy();
    }
}
