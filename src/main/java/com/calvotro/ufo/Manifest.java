/*
 * Holds the C2D_MESSAGE permission name as a public string constant.
 */
package com.calvotro.ufo;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.calvotro.ufo.permission.C2D_MESSAGE";
    }
}
