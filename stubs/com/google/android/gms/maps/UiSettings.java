// Stand-in for Google Play services (maps): the map's control settings; nothing is drawn, so there
// are no controls to show or hide.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
