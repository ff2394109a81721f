/*
 * Holds one permission name string inside a nested permission class.
 */
package com.zenranex.myherbs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenranex.herbarium.permission.C2D_MESSAGE";
    }
}
