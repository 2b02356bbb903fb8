/*
 * Lets the user pick a place from search results shown both as a list and on a map, and hands the
 * chosen place back to the calling activity. Searches go through loadRequest in two ways. A
 * coordinate search runs when the embedded PlacesMapFragment reports a location fix. An address
 * search runs when the user sends text from an input that starts hidden. Both kinds of reply
 * arrive in onRequestFinishedSuccess, which keeps only places that have activities and shows them
 * as markers and list rows. Tapping a marker opens that place's details screen, and tapping a row
 * ends the activity with the place as its result.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.adapters.PlacesAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetPlacesResult;
import com.galvimex.andunss.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlacesFragment extends NetcoDataFragment {

    /**
     * Its value is passed unchanged, through the radius field, as the radius argument of every
     * coordinate search.
     */
    private static final int RADIUS_10KM = 1;
    /**
     * Tag under which the child map fragment is added, so the same instance can be found again
     * after this fragment is recreated.
     */
    private static final String TAG_MAP_FRAGMENT = "map";

    private PlacesAdapter adapter;
    private PlacesMapFragment placesMapFragment;
    /**
     * Read by the location listener for each coordinate search; nothing in this class assigns it
     * again.
     */
    private int radius = RADIUS_10KM;

    public static PlacesFragment newInstance(Context context) {
        return (PlacesFragment) PlacesFragment.instantiate(context,
                PlacesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On a fresh start, a new map fragment is created and placed in the R.id.map container.
        // After recreation the child manager has already restored it, so it is looked up by tag
        // rather than adding a second copy.
        if (savedInstanceState == null) {
            placesMapFragment = PlacesMapFragment.newInstance(getActivity());
            getChildFragmentManager().beginTransaction().replace(R.id.map, placesMapFragment, TAG_MAP_FRAGMENT).commit();
        } else {
            placesMapFragment = (PlacesMapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        }
        // Attached on every view creation, so a map fragment restored by tag gets the listeners
        // too: each location fix of the map starts a coordinate search.
        placesMapFragment.setLocationChangeListener(myLocationChangeListener);
        // A marker tap delivers the place id, which opens that place's details screen on top of
        // this one.
        placesMapFragment.setOnPlaceSelectedListener(new PlacesMapFragment.onPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(int id) {
                ((NetcoActivity) getActivity()).addFragment(LocationInfoFragment.newInstance(getActivity(), id));
            }
        });
        return View.inflate(getActivity(), R.layout.fgt_places, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText addressEditText = (EditText) view.findViewById(R.id.address_input);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The adapter is created here, so replies handled in onRequestFinishedSuccess rely on the
        // view already having been created.
        adapter = new PlacesAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Place place = adapter.getItem(position);
                // The chosen place goes back to the activity that started this one under the extra
                // key "place", and the activity then closes.
                Intent intent = new Intent();
                intent.putExtra("place", place);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        view.findViewById(R.id.near).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the map's one-shot location listener again, so the next fix recentres
                // the map and starts a coordinate search.
                placesMapFragment.requestLocationUpdate();
            }
        });

        view.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the address input between visible and gone.
                addressEditText.setVisibility(addressEditText.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        view.findViewById(R.id.add_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NetcoActivity) getActivity()).addFragment(AddPlaceFragment.newInstance(getActivity()));
            }
        });

        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the send action starts an address search with the typed text; the input is
                // then emptied and hidden, and returning true marks the action as handled. Any
                // other action returns false, so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    loadRequest(DataService.WORKER_TYPE.GET_PLACES_BY_ADDRESS, RequestManagerHelper.getPlacesByAddressBundle(addressEditText.getText().toString()));
                    addressEditText.setText(null);
                    addressEditText.setVisibility(View.GONE);
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_organizer;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle b) {
        if (type == DataService.WORKER_TYPE.GET_PLACES_BY_COORDS || type == DataService.WORKER_TYPE.GET_PLACES_BY_ADDRESS) {
            GetPlacesResult result = b.getParcelable("result");
            if (result != null) {
                List<Place> places = result.getPlaces();
                // filter turns null into null. A reply without a place list therefore shows its
                // message, while a list that filters down to nothing just leaves the map and list
                // empty without a toast.
                places = filter(places);
                // Old markers and rows are cleared first, so each reply replaces the earlier
                // results instead of adding to them.
                placesMapFragment.clear();
                adapter.clear();
                if (places != null) {
                    placesMapFragment.setPlaces(places);
                    adapter.updateList(places);
                } else {
                    showToast(result.getMessage());
                }
            }
        }
    }

    /**
     * Keeps the places whose activity list is non-null and non-empty. For example, given three
     * places whose activities are null, empty and one item, only the third is returned. A null
     * input gives null, not an empty list.
     */
    private List<Place> filter(List<Place> places) {
        List<Place> result = new ArrayList<Place>();
        if (places != null) {
            for (Place place : places) {
                if (place.getActivities() != null && !place.getActivities().isEmpty()) {
                    result.add(place);
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Failed searches are ignored, and the previous results stay on screen.
     */
    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle b) {
    }

    /**
     * Handed to the map fragment, which calls it once per armed location fix. Each call searches
     * around that fix using the current radius.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {

        @Override
        public void onMyLocationChange(Location location) {
            loadRequest(DataService.WORKER_TYPE.GET_PLACES_BY_COORDS, RequestManagerHelper.getPlacesByCoordsBundle(location.getLatitude(), location.getLongitude(), radius));
        }
    };
}
