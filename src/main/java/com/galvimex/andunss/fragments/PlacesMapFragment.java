/*
 * Wraps a Google map that centres on the device location, shows places as red pins and reports pin
 * taps as place ids. onResume configures the map and registers a location listener that removes
 * itself after the first fix. Because of that, each resume or requestLocationUpdate call leads to
 * one camera move and one forward to the listener set by the owner. setPlaces stores each place id
 * in its marker's snippet, and the marker click handler parses that snippet back into the id. When
 * both the GPS and network location providers are off, onResume asks the host activity to show a
 * dialog.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.model.Place;

import java.util.List;

public class PlacesMapFragment extends SupportMapFragment {

    /**
     * Obtained in onResume. clear, setPlaces, requestLocationUpdate and getSelectedLocation all
     * use it, so they depend on a resume that found a map.
     */
    private GoogleMap map;
    private GoogleMap.OnMyLocationChangeListener locationChangeListener;
    private onPlaceSelectedListener onPlaceSelectedListener;

    public static PlacesMapFragment newInstance(Context context) {
        return (PlacesMapFragment) PlacesMapFragment.instantiate(context,
                PlacesMapFragment.class.getName());
    }

    public void setLocationChangeListener(GoogleMap.OnMyLocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        map = getMap();
        if (map != null) {
            // Turns on the device location layer, which produces the location changes, while
            // hiding the built-in location button and the zoom controls.
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.setOnMyLocationChangeListener(myLocationChangeListener);
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    boolean result = false;
                    // The snippet holds the id written by setPlaces; for example, "42" decodes to
                    // 42.
                    int placeId = Integer.decode(marker.getSnippet());
                    if (onPlaceSelectedListener != null) {
                        onPlaceSelectedListener.onPlaceSelected(placeId);
                        // Returning true when a listener took the id consumes the tap, so the map
                        // skips its default marker behaviour. Without a listener, the default
                        // behaviour runs.
                        result = true;
                    }
                    return result;
                }
            });
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears only when neither GPS nor network location is enabled, and only if
        // the host is one of the two activity types that can show it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (getActivity() instanceof NetcoActivity) {
                ((NetcoActivity) getActivity()).showDialog(DialogCheckGPSFragment.newInstance(getActivity()));
            } else if (getActivity() instanceof SlidingMenuActivity) {
                ((SlidingMenuActivity) getActivity()).showDialog(DialogCheckGPSFragment.newInstance(getActivity()));
            }
        }
    }

    public void requestLocationUpdate() {
        map.setOnMyLocationChangeListener(myLocationChangeListener);
    }

    public void clear() {
        // Removes every marker from the map.
        map.clear();
    }

    public void setPlaces(List<Place> places) {
        MarkerOptions options;
        for (Place place : places) {
            options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_red));
            options.position(new LatLng(place.getLatitude(), place.getLongitude()));
            // The snippet is the decimal place id, which the marker click handler reads back.
            options.snippet(String.valueOf(place.getId()));
            map.addMarker(options);
        }
    }

    public LatLng getSelectedLocation() {
        // The point at the centre of the current camera view.
        return map.getCameraPosition().target;
    }

    public void setOnPlaceSelectedListener(onPlaceSelectedListener onPlaceSelectedListener) {
        this.onPlaceSelectedListener = onPlaceSelectedListener;
    }

    public static interface onPlaceSelectedListener {
        public void onPlaceSelected(int id);
    }

    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {

        @Override
        public void onMyLocationChange(Location location) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            map.animateCamera(CameraUpdateFactory.zoomTo(12));
            // The listener unregisters itself, so only the first fix moves the camera and notifies
            // the owner; requestLocationUpdate registers it again.
            map.setOnMyLocationChangeListener(null);
            if (locationChangeListener != null) {
                locationChangeListener.onMyLocationChange(location);
            }
        }
    };
}
