/*
 * Holds one custom permission name as a string constant for code to reference.
 */
package com.norrerix.travel;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norrerix.travel.permission.JPUSH_MESSAGE";
    }
}
