// Stand-in for Google Play services (location): checks that the GPS provider is on, else offers the
// platform's location settings screen.
package com.google.android.gms.location;

import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        Status status = FusedLocationProviderApi.locationManager(client)
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
