/*
 * Plain stand-in for the Google Maps Android API (com.google.android.gms.maps), a device service with
 * a renderer that cannot run here; see GoogleMap.java in this folder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A move of the camera: a new target, a new zoom, or both. */
public final class CameraUpdate {
    private final com.google.android.gms.maps.model.LatLng target;
    private final Float zoom;

    CameraUpdate(com.google.android.gms.maps.model.LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition position) {
        return new CameraPosition(target != null ? target : position.target, zoom != null ? zoom : position.zoom);
    }
}
