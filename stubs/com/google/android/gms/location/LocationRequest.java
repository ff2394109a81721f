// Stand-in for Google Play services (location): how often and after how much movement updates come.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    /** Every request is served by the GPS provider, whatever its priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
