/*
 * Plain stand-in for the Google Maps Android API (com.google.android.gms.maps), a device service with
 * a renderer that cannot run here; see GoogleMap.java in this folder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
