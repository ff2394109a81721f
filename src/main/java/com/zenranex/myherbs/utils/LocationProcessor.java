/*
 * Tracks the device location for an activity through the Google Play services fused location
 * provider. connectApiClient starts the client; onConnected checks the runtime permission, stores
 * the last known fix and calls startLocationUpdates, which builds a high-accuracy request and
 * passes it to checkLocationSettings. That method queries the settings API asynchronously, and its
 * callback either requests updates, which then arrive in onLocationChanged, or shows the system
 * dialog for changing settings. getLocation answers with the newest fix, then the last known one,
 * then a fixed default, and the bundle methods carry the requesting flag and the newest fix across
 * activity recreation.
 */
package com.zenranex.myherbs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zenranex.myherbs.data.Constants;

import java.text.DateFormat;
import java.util.Date;

public class LocationProcessor
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener{

        /**
         * Built once in the constructor with this object as its connection and failure listener;
         * update requests and removals happen only while it is connected.
         */
        private GoogleApiClient mGoogleApiClient;
        /**
         * Hosts the settings resolution dialog, so this activity's onActivityResult receives the
         * REQUEST_CHECK_SETTINGS result.
         */
        protected Activity parentActivity;
        /**
         * Application context, used for permission checks and toasts.
         */
        protected Context context;
        /**
         * While true, checkLocationSettings neither checks settings nor requests updates. A retry
         * clears it.
         */
        public boolean pauseRequesting;

        // Boolean flag to know whether requesting location updates:
        private boolean mRequestingLocationUpdates;

        // Values fetched from GPS:
        private Location mCurrentLocation;
        // Time of last update of location:
        private String mLastUpdateTime;
        /**
         * Snapshot taken once in onConnected; it may be null when the provider has no earlier fix.
         */
        private Location mLastLocation;

        /**
         * The context must be an Activity, because it is cast to one here. The client is only
         * built, not connected, so nothing happens until connectApiClient is called.
         */
        public LocationProcessor(Context context) {
            this.parentActivity = (Activity) context;
            this.context = context.getApplicationContext();
            this.pauseRequesting = false;

            mRequestingLocationUpdates = false;

            if (mGoogleApiClient == null) {
                // Create an instance of GoogleAPIClient
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }

        }

    /**
     * Acts only while connected and not already receiving updates; it clears pauseRequesting first
     * so that checkLocationSettings goes on to the settings check.
     */
    public void retryLocationUpdatesIfNeeded() {
        if (mGoogleApiClient.isConnected()) {
            if (!mRequestingLocationUpdates) {
                pauseRequesting = false;
                startLocationUpdates();
            }
        }
    }

    /**
     * Returns the stored Location object itself, preferring the newest fix; for example, before
     * any fix and with no last known location, it returns a new Location at
     * Constants.DEFAULT_LOCATION.
     */
    public Location getLocation() {
        Location loc;

        if(mCurrentLocation != null) {
            Log.d("MAP Location", "Current Location Found.");
            loc = mCurrentLocation;
        } else {
            if(mLastLocation != null) {
                Log.d("MAP Location", "Last Location Found.");
                loc = mLastLocation;
            } else {
                // fall back to the default location
                loc = new Location("default location");
                loc.setLatitude(Constants.DEFAULT_LOCATION.latitude);
                loc.setLongitude(Constants.DEFAULT_LOCATION.longitude);
            }
        }

        return loc;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("MAP Location", "Location changed.");
        mCurrentLocation = location;
        // The time is kept as a formatted local-time string, used only for saving and restoring
        // the instance state bundle.
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
    }

    /**
     * When the client is disconnected, nothing is removed and mRequestingLocationUpdates keeps its
     * value.
     */
    public void stopLocationUpdates() {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                mRequestingLocationUpdates = false;
            }
        }

        /**
         * A new request is built on every call; updates are not running yet when this returns,
         * because the settings check finishes later in a callback.
         */
        public void startLocationUpdates() {

            Log.d("MAP Location", "Starting location updates.");

            // Creating location request object
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(Constants.LOCATION_REQUEST_INTERVAL);
            // The location is only updated after moving at least 4 m.
            mLocationRequest.setSmallestDisplacement(Constants.DISTANCE_DIFFERENCE_IN_METERS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            checkLocationSettings(mLocationRequest);
        }

        /**
         * If ACCESS_FINE_LOCATION is missing or pauseRequesting is set, the method does nothing
         * more, leaving mRequestingLocationUpdates unchanged and registering no callback.
         */
        private void checkLocationSettings(final LocationRequest mLocationRequest) {

            // check permissions (Marshmallow)

            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                Log.d("MAP location", "Not enough permissions.");

            } else {
                if (!pauseRequesting) {

                    // Checking the location settings whether the value of the location
                    // settings satisfy the Location Request object(s) (accuracy,
                    // frequency of location update etc.).
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi.checkLocationSettings(
                                    mGoogleApiClient,
                                    new LocationSettingsRequest.Builder()
                                            // the Location Request object(s) you'd like to satisfy.
                                            .addLocationRequest(mLocationRequest)
                                            .setAlwaysShow(true).build());

                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult locationSettingsResult) {

                            final Status status = locationSettingsResult.getStatus();

                            // Only SUCCESS and RESOLUTION_REQUIRED are handled; any other status
                            // code leaves updates off and shows no message.
                            switch (status.getStatusCode()) {

                                // In this branch the request goes ahead unless both fine and
                                // coarse permission are denied; granting either one is enough.
                                case LocationSettingsStatusCodes.SUCCESS:

                                    // all location settings are satisfied.
                                    // Need to check again permissions to call this method
                                    if (ActivityCompat.checkSelfPermission(context,
                                            Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED
                                            && ActivityCompat.checkSelfPermission(context,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        break;
                                    }

                                    LocationServices.FusedLocationApi.requestLocationUpdates(
                                            mGoogleApiClient,
                                            mLocationRequest,
                                            LocationProcessor.this);

                                    // Set only after the request is made, so
                                    // retryLocationUpdatesIfNeeded will not issue a second request
                                    // while updates are running.
                                    mRequestingLocationUpdates = true;
                                    break;

                                // The dialog's outcome goes to the parent activity, and nothing
                                // here requests updates afterwards; updates begin only when a
                                // later call such as retryLocationUpdatesIfNeeded runs the
                                // settings check again.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied. But could be fixed
                                    // by showing the user a dialog.
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        status.startResolutionForResult(
                                                parentActivity,
                                                Constants.REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }

        private boolean isConnectedToInternet() {
            ConnectivityManager cm =
                    (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null;
            return isConnected;
        }

        /**
         * Unlike retryLocationUpdatesIfNeeded, this neither clears pauseRequesting nor checks
         * whether updates already run, so while paused it builds a request that
         * checkLocationSettings then drops.
         */
        public void resumeLocationUpdates() {
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }
        }


        /**
         * Connecting is asynchronous; the result arrives in onConnected or onConnectionFailed.
         */
        public void connectApiClient() {
            mGoogleApiClient.connect();
        }

        /**
         * Disconnecting does not reset mRequestingLocationUpdates.
         */
        public void disconnectApiClient() {
            mGoogleApiClient.disconnect();
        }

        /**
         * Implementation of GoogleApiClient
         */

        @Override
        public void onConnected(Bundle bundle) {
            // On Android 6.0 and above the runtime permission is checked first; below that,
            // permission is granted at install and the check is skipped.
            Log.d("MAP Location", "on Connected.");

            // Marshmallow checkup permission for accessing the location
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Permissions permissions = Permissions.getInstance(parentActivity,
                        Constants.PERMISSION_TYPE_LOCATION);

                // Without permission the method returns before mLastLocation is set or updates are
                // started.
                if (!permissions.checkLocationPermission()) {
                    Log.d("MAP Location", "Permissions not granted.");
                    Toast.makeText(context, "Location Permission was not granted.",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Log.d("MAP Location", "Permissions are OK.");
                }
            }

            // May be null when no fix is known, in which case getLocation moves on to the default
            // location.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {
            Toast.makeText(context,
                    "location connection disconnected",
                    Toast.LENGTH_LONG).show();
            // mRequestingLocationUpdates keeps its value here. Only a connected client can remove.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }

        /**
         * Reconnects immediately on every failure, without looking at the result's error code.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            //reconnect to google api client
            mGoogleApiClient.reconnect();
        }


        public void updateLocationProcessorFromBundle(Bundle savedInstanceState) {
            // A null bundle, as on an activity's first creation, leaves every field as it is.
            if (savedInstanceState != null) {
                // Update the value of mRequestingLocationUpdates from the Bundle.
                if (savedInstanceState.keySet().contains(Constants.REQUESTING_UPDATES_KEY)) {
                    mRequestingLocationUpdates = savedInstanceState.getBoolean(
                            Constants.REQUESTING_UPDATES_KEY);
                }

                // Update the value of mCurrentLocation from the Bundle.
                if (savedInstanceState.keySet().contains(Constants.LOCATION_KEY)
                        && savedInstanceState.keySet().contains(Constants.LAST_UPDATE_KEY)) {

                    // Reached only when both the location key and the time key exist;
                    // saveInstanceState writes both even when their values are null, so a state
                    // saved before any fix restores mCurrentLocation as null and getLocation falls
                    // back further.
                    mCurrentLocation = savedInstanceState.getParcelable(Constants.LOCATION_KEY);

                    // Update the time of the last location update
                    mLastUpdateTime = savedInstanceState.getString(Constants.LAST_UPDATE_KEY);
                }
            }
        }

        /**
         * Writes all three keys every time, null values included;
         * updateLocationProcessorFromBundle reads the same keys.
         */
        public void saveInstanceState(Bundle savedInstanceState) {
            savedInstanceState.putBoolean(Constants.REQUESTING_UPDATES_KEY,
                    mRequestingLocationUpdates);
            savedInstanceState.putParcelable(Constants.LOCATION_KEY, mCurrentLocation);
            savedInstanceState.putString(Constants.LAST_UPDATE_KEY, mLastUpdateTime);

        }
}
