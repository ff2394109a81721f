package com.zenranex.myherbs.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenranex.myherbs.data.Constants;

/**
 * Process-wide singleton that keeps the first caller's activity. Permission requests are only made
 * when the instance is constructed.
 */
public class Permissions {
    public static final int REQUEST_PERMISSION_CAMERA = 121;
    protected static boolean hasPermissions;

    public static final int REQUEST_PERMISSION_LOCATION = 120;
    public static final int REQUEST_PERMISSION_STORAGE = 122;
    private static Permissions instance = null;
    private Activity mapActivity;


    /**
     * Requests are only made on API 23 and up, where runtime permissions exist. Types other than
     * Constants' location, camera and storage ones request nothing.
     */
    private Permissions(Activity activity, int permissionType) {
        mapActivity = activity;
        if (Build.VERSION.SDK_INT > 22) { // if trying to run a newer device check to request permissions
            // Permission request if needed.
            if (permissionType == Constants.PERMISSION_TYPE_LOCATION) { // if requesting for GPS functionality
                checkOrRequestLocationPermissions();
            }
            // Camera permission
            if (permissionType == Constants.PERMISSION_TYPE_CAMERA) { // if use of the camera in the application
                checkOrRequestPermission(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);

            }
            // External storage permission
            if (permissionType == Constants.PERMISSION_TYPE_STORAGE) { // if use of the external storage in the application
                checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        REQUEST_PERMISSION_STORAGE);
            }
        }
    }

    /**
     * The first call fixes the activity and the permission type. Later calls return the same
     * instance and ignore their arguments.
     */
    public static Permissions getInstance(Activity mapActivity, int permissionType) {
        if (instance == null) {
            instance = new Permissions(mapActivity, permissionType);
            return instance;
        } else
            return instance;
    }

    /**
     * Check the permissions to see if location use is authorized.
     *
     * @return boolean value of permission to use location.
     */
    public boolean checkLocationPermission() {
        // Checks fine location only; INTERNET is not part of this check.
        int permissionCheck = ActivityCompat.checkSelfPermission(mapActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request a specific permission to be authorized.
     */
    private void requestForSpecificPermission(String[] permissionsToRequest, int requestCode) {
        // Results come back under the given code, which tells processPermissionResult what was
        // asked for.
        ActivityCompat.requestPermissions(mapActivity,
                permissionsToRequest,
                requestCode);
    }

    private boolean check(String whatToCheck) {
        int checkAPermission = ContextCompat.checkSelfPermission(mapActivity, whatToCheck);
        return checkAPermission==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check the permissions to see if location use is authorized and request them if needed.
     */
    @TargetApi(23)
    public void checkOrRequestLocationPermissions() {
        // A request is sent whenever one of the two permissions is missing.
        if ((!check(Manifest.permission.ACCESS_FINE_LOCATION))
                || (!check(Manifest.permission.INTERNET))) {
            String[] permissionsToRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.INTERNET};
            Log.d("MAP", "Requesting Location Permissions.");
            requestForSpecificPermission(permissionsToRequest, REQUEST_PERMISSION_LOCATION);
        }

    }

    @TargetApi(23)
    public void checkOrRequestPermission(String whatToCheck, int requestCode) {
        // A request is sent whenever the permission is missing.
        if (!check(whatToCheck)) {
            String[] permissionsToRequest = new String[]{whatToCheck};
            requestForSpecificPermission(permissionsToRequest, requestCode);
        }

    }

    /**
     * Index 0 is fine location and index 1 is INTERNET, matching the request order. Fewer than two
     * results, as from a cancelled request, count as denied.
     */
    private boolean locationPermissionResult(int[] grantResults) {
        boolean grantedPermission = false;
        if (grantResults.length > 1) {
            grantedPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            Log.d("PERMISSIONS", grantedPermission ? "Location Permission Granted." : "Location Permission Denied.");
        }
        return grantedPermission;
    }

    /**
     * An empty array from a cancelled request counts as denied.
     */
    private boolean onePermissionResult(int[] grantResults) {
        boolean grantedPermission = false;
        if (grantResults.length > 0) {
            grantedPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Log.d("PERMISSIONS", grantedPermission ? "Location Permission Granted." : "Location Permission Denied.");
        }
        return grantedPermission;
    }

    /*Returns false if the requested permissions were denied.*/
    boolean processPermissionResult(int requestCode, int[] grantResults) {
        boolean grantedPermission = false;
        // If request is canceled, the result arrays are empty.
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                grantedPermission = locationPermissionResult(grantResults);
                break;
            case REQUEST_PERMISSION_CAMERA:
                grantedPermission = onePermissionResult(grantResults);
                break;
            case REQUEST_PERMISSION_STORAGE:
                grantedPermission = onePermissionResult(grantResults);
                break;
            // Unknown request codes count as granted, so callers do not treat them as a denial.
            default:
                grantedPermission = true;
        }
        return grantedPermission;
    }

}
