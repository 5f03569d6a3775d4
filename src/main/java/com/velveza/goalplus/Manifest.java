/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant for code.
 */
package com.velveza.goalplus;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.velveza.goalplus.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
