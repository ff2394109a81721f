/*
 * Shared constants: request codes for location, camera and storage permissions, keys for saving
 * location-update state, a default map position, location interval and distance settings, and
 * request codes for the settings check, image picking and image capture.
 */
package com.zenranex.myherbs.data;

import com.google.android.gms.maps.model.LatLng;

public class Constants {
    //permissions
    static public final int PERMISSION_TYPE_LOCATION = 100;
    static public final int PERMISSION_TYPE_CAMERA = 102;
    static public final int PERMISSION_TYPE_STORAGE = 104;

    public static final String REQUESTING_UPDATES_KEY = "updates_key";
    public static final String LOCATION_KEY = "location_key";
    public static final String LAST_UPDATE_KEY = "last_update_key";
    /**
     * Latitude 20, longitude 0.
     */
    static public final LatLng DEFAULT_LOCATION = new LatLng(20, 0);
    static public final int LOCATION_REQUEST_INTERVAL = 1000;
    public static final int DISTANCE_DIFFERENCE_IN_METERS = 4;
    public static final int REQUEST_CHECK_SETTINGS = 120;
    public static final int PICK_IMAGE_REQUEST = 6;
    public final static int CAPTURE_IMAGE_REQUEST = 5;
}
