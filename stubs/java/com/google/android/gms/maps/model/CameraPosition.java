/*
 * Plain stand-in for the Google Maps Android API (com.google.android.gms.maps), a device service with
 * a renderer that cannot run here; see GoogleMap.java in this folder.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
