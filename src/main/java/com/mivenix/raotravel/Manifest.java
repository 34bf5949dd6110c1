/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.mivenix.raotravel;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.mivenix.raotravel.permission.C2D_MESSAGE";

    }
}
