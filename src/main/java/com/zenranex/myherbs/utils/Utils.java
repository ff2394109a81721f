package com.zenranex.myherbs.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.zenranex.myherbs.R;

/**
 * Helpers shared by the map screens.
 */
public class Utils {

    /**
     * Gives the map the app's style from res/raw/map_style.json.
     */
    public static void setSelectedStyle(Context context, GoogleMap map) {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));
    }
}
