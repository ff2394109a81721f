/*
 * Exercises the map screens and the location and permission handling they share. Each test starts
 * from a fresh permission helper and a shadow location manager. It opens MapActivity from the
 * list's menu, or ShowHerbActivity with an id extra, and reads markers and the camera from the
 * activity's mMap. The location tests feed fixes through the shadow GPS. They check the position's
 * location, its pause flag, and whether a GPS listener is registered across pause, resume, stop
 * and start.
 */
package com.zenranex.myherbs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenranex.myherbs.Herbs;
import com.zenranex.myherbs.R;
import com.zenranex.myherbs.activities.HerbarListActivity;
import com.zenranex.myherbs.activities.MapActivity;
import com.zenranex.myherbs.activities.ShowHerbActivity;
import com.zenranex.myherbs.data.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    private Application app;
    /**
     * Shadow of the system location manager; the tests use it to set the last known fix, push new
     * fixes, switch GPS and list registered listeners.
     */
    private ShadowLocationManager gps;

    @Before
    public void freshInstall() throws Exception {
        // The permission helper lives for the whole process; a fresh install starts without it.
        Field instance = Permissions.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a GPS fix at the given coordinates.
     */
    private static Location place(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static ActivityController<MapActivity> openMapFromList() {
        HerbarListActivity list = Robolectric.setupActivity(HerbarListActivity.class);
        shadowOf(list).clickMenuItem(R.id.action_map);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup runs create, start and resume before the looper is drained.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private static void assertBackOnList(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HerbarListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapMarksEveryStoredPlaceAndLeadsBackToTheList() {
        Herbs.add("Mint", "Mentha", "BASIC", null, 48.0, 16.0);
        Herbs.add("Sage", "Salvia", "BASIC", null, 42.0, 12.0);
        Herbs.add("Basil", "Ocimum", "BASIC", null);

        MapActivity map = openMapFromList().get();

        List<Marker> markers = map.mMap.getMarkers();
        // Three herbs give two markers, because Basil sits at the default location (20, 0). The
        // camera target checked below, (45, 14), is the centre of the box from (42, 12) to (48,
        // 16).
        assertEquals(2, markers.size());
        for (Marker marker : markers) {
            assertEquals(marker.getTitle().equals("Mint") ? new LatLng(48.0, 16.0) : new LatLng(42.0, 12.0),
                    marker.getPosition());
        }
        // fitted to the markers' bounds
        assertEquals(new LatLng(45.0, 14.0), map.mMap.getCameraPosition().target);

        shadowOf(map).clickMenuItem(R.id.action_list);
        assertEquals(HerbarListActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The back key leads to the list, as the list menu item does, and also finishes the map.
        map.onBackPressed();
        assertBackOnList(map);
    }

    @Test
    public void herbScreenMarksWhereTheHerbWasFound() {
        long mint = Herbs.add("Mint", "Mentha", "BASIC", null, 48.0, 16.0).getId();
        long basil = Herbs.add("Basil", "Ocimum", "BASIC", null).getId();

        ShowHerbActivity show = Robolectric.buildActivity(ShowHerbActivity.class,
                new Intent(app, ShowHerbActivity.class).putExtra("id", mint)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With a single marker the camera is centred on it.
        assertEquals(new LatLng(48.0, 16.0), show.mMap.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(48.0, 16.0), show.mMap.getCameraPosition().target);

        show = Robolectric.buildActivity(ShowHerbActivity.class,
                new Intent(app, ShowHerbActivity.class).putExtra("id", basil)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Basil sits at the default location, so its screen has no marker.
        assertTrue(show.mMap.getMarkers().isEmpty());
    }

    @Test
    public void freshStartAsksForLocationAndADenialReturnsToTheList() {
        MapActivity map = openMapFromList().get();

        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertEquals(Permissions.REQUEST_PERMISSION_LOCATION, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // nothing known yet: the default location
        assertEquals(20.0, map.position.getLocation().getLatitude(), 0);

        // One denied entry is enough to return to the list, even with the second entry granted.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertBackOnList(map);
    }

    @Test
    public void cameraIsAskedForOnFirstUseUnderItsOwnCode() throws Exception {
        // location is granted, so no other request is pending
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET);
        // Location is already granted, so opening the map raises no request of its own.
        MapActivity map = openMapFromList().get();
        // Clears the helper again, so the next getInstance builds a fresh one for the camera type.
        freshInstall();
        Permissions.getInstance(map, Constants.PERMISSION_TYPE_CAMERA);

        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertEquals(Permissions.REQUEST_PERMISSION_CAMERA, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted camera leaves the map open.
        assertFalse(map.isFinishing());
    }

    @Test
    public void grantedLocationFollowsTheGpsAndTheSettingsAnswer() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The position starts from this last known fix.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, place(47.5, 19.0));

        ActivityController<MapActivity> controller = openMapFromList();
        MapActivity map = controller.get();

        assertEquals(47.5, map.position.getLocation().getLatitude(), 0);
        // no herbs: the user's position, zoomed out to the world
        assertEquals(new LatLng(47.5, 19.0), map.mMap.getCameraPosition().target);
        assertEquals(2, map.mMap.getCameraPosition().zoom, 0);
        // A new fix reaches the position once the main looper runs.
        gps.simulateLocation(place(47.6, 19.1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(47.6, map.position.getLocation().getLatitude(), 0);

        // GPS off: the settings screen is offered; cancelling it pauses requests
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Resuming with GPS off starts the location settings screen for a result.
        controller.pause().resume();
        Intent settings = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(map).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // A cancelled settings screen sets the pause flag, and the next resume registers no GPS
        // listener.
        assertTrue(map.position.pauseRequesting);
        controller.pause().resume();
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // a retry lifts the pause
        map.position.retryLocationUpdatesIfNeeded();
        assertFalse(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // An OK answer clears the pause flag, so the following resume keeps requesting.
        shadowOf(map).receiveResult(settings, Activity.RESULT_OK, null);
        assertFalse(map.position.pauseRequesting);
        controller.pause().resume();
        assertFalse(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // a start with GPS off offers the settings screen once
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A full stop and start also runs resume; the loop drains every started-for-result intent
        // and counts the settings ones, which must come to one.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        int offered = 0;
        for (ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
             started != null; started = shadowOf(map).getNextStartedActivityForResult()) {
            offered += Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.intent.getAction()) ? 1 : 0;
        }
        assertEquals(1, offered);
    }

    @Test
    public void recreatedMapKeepsTheLastPosition() {
        ActivityController<MapActivity> controller = openMapFromList();
        // Feeds a fix straight to the position's listener method.
        controller.get().position.onLocationChanged(place(51.5, -0.1));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The recreated activity's position starts from the last fix instead of the default.
        assertEquals(51.5, controller.get().position.getLocation().getLatitude(), 0);
    }
}
