/*
 * Plain stand-in for the Google Maps Android API (com.google.android.gms.maps), a device service with
 * a renderer that cannot run here; see GoogleMap.java in this folder.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        map = new GoogleMap(getActivity(), view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (map != null) {
            // Turns the location layer off; unlike the real map, nothing turns it back on at
            // resume.
            map.setMyLocationEnabled(false);
        }
    }

    /** The map, once the fragment has its view; null before. */
    public GoogleMap getMap() {
        return map;
    }
}
