package com.zenranex.myherbs;

import com.zenranex.myherbs.data.Herb;
import com.zenranex.myherbs.db.HerbsDataSource;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts herbs into the app's database the way ShowHerbActivity does.
 */
public final class Herbs {
    private Herbs() {
    }

    public static HerbsDataSource open() {
        HerbsDataSource datasource = new HerbsDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        return datasource;
    }

    /** Parts are whole, flower, leaf, root; the herb is stored at latitude 20, longitude 0. */
    public static Herb add(String name, String latin, String category, String photo, String... parts) {
        return add(name, latin, category, photo, 20, 0, parts);
    }

    public static Herb add(String name, String latin, String category, String photo,
                           double latitude, double longitude, String... parts) {
        String[] p = java.util.Arrays.copyOf(parts, 4);
        Herb herb = new Herb(name, latin, p[0], p[1], p[2], p[3], category, null, null, null, null, photo);
        herb.setLatitude(String.valueOf(latitude));
        herb.setLongtitude(String.valueOf(longitude));
        return open().createHerb(herb);
    }
}
