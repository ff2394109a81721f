// Stand-in for Google Play services (maps): the app's map screens run on it in place of the Play services app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
