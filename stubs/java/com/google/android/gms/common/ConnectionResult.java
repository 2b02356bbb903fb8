/*
 * Plain stand-in for Google Play services' ConnectionResult (a device service that cannot run
 * here). Only the members the project calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
