package com.galvimex.andunss;

/**
 * Wrapper class that exposes the Manifest fields which are not generated automatically.
 */
public final class Manifest {

    /**
     * Wrapper class that exposes the permission fields which are not generated automatically.
     */
    public static final class permission {
        /**
         * The permission name for C2D messages.
         */
        public static final String C2D_MESSAGE = "com.galvimex.andunss.permission.C2D_MESSAGE";
    }
}
