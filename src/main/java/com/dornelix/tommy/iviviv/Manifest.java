/*
 * Holds the app's package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.dornelix.tommy.iviviv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dornelix.tommy.iviviv.permission.C2D_MESSAGE";
    }
}
