/*
 * Holds one fully qualified permission name as a compile-time string constant.
 */
package com.ixdanix.mtc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "com.ixdanix.mtc.permission.C2D_MESSAGE";
    }
}
