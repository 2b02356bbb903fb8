/*
 * Screen for adding a new place: the user fills in name, address, zip and city, picks a category
 * and then one of that category's sports, marks a location on an embedded map child fragment, and
 * may take a photo. When the view is created it requests all sports grouped by category. The reply
 * fills the category spinner, and each category selection refills the sport spinner. The validate
 * button checks the fields, builds a Place and sends an ADD_PLACE request. A reply with result
 * code 0 starts the photo upload with the returned place id, if a photo was taken, and leaves the
 * screen.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.HintSpinnerAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.AddPlaceResult;
import com.galvimex.andunss.model.Category;
import com.galvimex.andunss.model.GetAllSportsResult;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Sport;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AddPlaceFragment extends NetcoDataFragment {

    private static final String TAG_MAP_FRAGMENT = "map";

    private EditText name;
    private EditText address;

    private EditText zip;
    private EditText city;

    private HintSpinnerAdapter<Category> categoriesAdapter;
    private HintSpinnerAdapter<Sport> sportsAdapter;

    private Spinner categoriesSpinner;

    private Spinner sportsSpinner;

    private PlacesMapFragment placesMapFragment;

    /**
     * Temporary file created on each tap of the photo area and handed to the camera intent;
     * onActivityResult falls back to its path when the returned intent yields none.
     */
    private File photo;
    // The photo taken, sent for the new place once it is added.
    private String photoPath;

    /**
     * Ties the camera launch to onActivityResult, which handles only results carrying this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;

    private List<Category> categories;

    public static AddPlaceFragment newInstance(Context context) {
        return (AddPlaceFragment) Fragment.instantiate(context, AddPlaceFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With no saved state the map child fragment is created and added under its tag. After
        // recreation the child fragment manager has already restored it, so it is looked up by the
        // same tag instead of adding a second copy.
        if (savedInstanceState == null) {
            placesMapFragment = PlacesMapFragment.newInstance(getActivity());
            getChildFragmentManager().beginTransaction().replace(R.id.map, placesMapFragment, TAG_MAP_FRAGMENT).commit();
        } else {
            placesMapFragment = (PlacesMapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        }

        return View.inflate(getActivity(), R.layout.fgt_add_place, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        name = (EditText) view.findViewById(R.id.name);
        address = (EditText) view.findViewById(R.id.address);
        zip = (EditText) view.findViewById(R.id.zip);
        city = (EditText) view.findViewById(R.id.city);

        categoriesAdapter = new HintSpinnerAdapter<Category>(R.string.add_places_category_hint);
        sportsAdapter = new HintSpinnerAdapter<Sport>(R.string.add_places_sport_hint);

        // While a finger is down or moving on this view, every ancestor is asked not to intercept
        // the gesture, so a drag here is not taken over by a parent; ACTION_UP lifts that request
        // again.
        view.findViewById(R.id.transparent_image).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean processed = false;
                int action = event.getAction();
                ViewParent parent = v.getParent();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        parent.requestDisallowInterceptTouchEvent(false);
                        processed = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        processed = true;
                        break;
                }
                // DOWN and MOVE return false, leaving the event unconsumed by this listener; UP
                // and any other action, such as cancel, return true.
                return processed;
            }
        });

        view.findViewById(R.id.photo_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photo = BitmapHelper.getTempFile();
                startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
            }
        });

        categoriesSpinner = (Spinner) view.findViewById(R.id.categories);
        sportsSpinner = (Spinner) view.findViewById(R.id.sports);

        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Category category = categoriesAdapter.getItem(position);

                // A null item means no real category is chosen: the sport list becomes a single
                // blank Sport and the sport spinner is made unclickable, so no sport from a
                // previously chosen category stays selectable.
                if (category != null) {
                    sportsAdapter.updateList(category.getSports());
                    sportsSpinner.setClickable(true);
                } else {
                    sportsAdapter.updateList(Arrays.asList(new Sport[] { new Sport() }));
                    sportsSpinner.setClickable(false);
                }

                // The adapter is reattached and the selection moved to the adapter's count after
                // every category change, so a sport picked for an earlier category is not carried
                // over.
                sportsSpinner.setAdapter(sportsAdapter);
                sportsSpinner.setSelection(sportsAdapter.getCount());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        view.findViewById(R.id.validate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate() shows its own toast when it fails, so nothing more is needed here on
                // false.
                if (validate()) {
                    Place place = new Place();

                    place.setName(name.getText().toString());
                    place.setAddress(address.getText().toString());
                    place.setZipCode(zip.getText().toString());
                    place.setCategory(categoriesAdapter.getItem(categoriesSpinner.getSelectedItemPosition()));
                    // The form picks exactly one sport, which is sent as a one-element activities
                    // list.
                    place.setActivities(Arrays.asList(new Sport[] { sportsAdapter.getItem(sportsSpinner.getSelectedItemPosition()) }));
                    // The coordinates come from the point chosen on the map child fragment, not
                    // from the typed address.
                    LatLng location = placesMapFragment.getSelectedLocation();
                    place.setLatitude(location.latitude);
                    place.setLongitude(location.longitude);
                    place.setCity(city.getText().toString());
                    loadRequest(WORKER_TYPE.ADD_PLACE, RequestManagerHelper.getAddPlaceBundle(place));
                }
            }
        });

        // The category spinner stays empty until this request's success callback fills it.
        loadRequest(WORKER_TYPE.GET_ALL_SPORTS);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows per
     * tap. For example, with both name and city empty, only the missing-name toast appears.
     * Returns true only when all six checks pass.
     */
    private boolean validate() {
        boolean valid = false;

        if (address.getText().length() == 0) {
            showToast(R.string.add_places_no_address);
        } else if (name.getText().length() == 0) {
            showToast(R.string.add_places_no_name);
        } else if (city.getText().length() == 0) {
            showToast(R.string.add_places_no_city);
        } else if (zip.getText().length() == 0) {
            showToast(R.string.add_places_no_zip);
        } else if (categoriesSpinner.getSelectedItem() == null) {
            showToast(R.string.add_places_no_category);
        } else if (sportsSpinner.getSelectedItem() == null) {
            showToast(R.string.add_places_no_activity);
        } else {
            valid = true;
        }

        return valid;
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
    public void onRequestFinishedSuccess(WORKER_TYPE worker, Bundle data) {
        if (worker == WORKER_TYPE.GET_ALL_SPORTS) {
            GetAllSportsResult sportsResult = (GetAllSportsResult) data.getParcelable("result");
            // A null result leaves the category spinner as it was.
            if (sportsResult != null) {
                categories = sportsResult.getCategories();
                categoriesAdapter.updateList(categories);
                categoriesSpinner.setAdapter(categoriesAdapter);
                categoriesSpinner.setSelection(categoriesAdapter.getCount());
            }
        } else if (worker == WORKER_TYPE.ADD_PLACE) {
            AddPlaceResult addPlaceResult = (AddPlaceResult) data.getParcelable("result");
            // The message for the result code is shown whatever the code. Only code 0 goes on to
            // the photo upload and leaving the screen; any other code keeps the form open.
            if (addPlaceResult != null) {
                showToast(ErrorCodeHelper.getError(WORKER_TYPE.ADD_PLACE, addPlaceResult.getResultCode()));
                if (addPlaceResult.getResultCode() == 0) {
                    // The upload request is tied to the place id from this reply, so it can only
                    // be sent after the place exists.
                    if (photoPath != null) {
                        loadRequest(WORKER_TYPE.UPLOAD_PLACE_PHOTO, RequestManagerHelper.getUploadPlacePhotoBundle(photoPath, addPlaceResult.getPlaceId()));
                    }
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    public void onRequestFinishedError(WORKER_TYPE worker, Bundle data) {
        // Only ADD_PLACE failures are reported, using the message for the returned result code
        // when a result is present. A failed sports load shows nothing.
        switch (worker) {
        case ADD_PLACE:
            AddPlaceResult addPlaceResult = (AddPlaceResult) data.getParcelable("result");
            if (addPlaceResult != null) {
                showToast(ErrorCodeHelper.getError(WORKER_TYPE.ADD_PLACE, addPlaceResult.getResultCode()));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled captures leave the form unchanged.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            ImageView imageView = (ImageView) getView().findViewById(R.id.photo);

            // The hint is hidden once a photo has been taken.
            getView().findViewById(R.id.hint).setVisibility(View.GONE);

            // The path read from the returned intent is preferred. When it is null, the temporary
            // file given to the camera is used.
            String path = null;
            path = BitmapHelper.getPicturePath(getActivity(), data);

            if (path == null) {
                path = photo.getPath();
            }

            photoPath = path;
            Bitmap bitmap = BitmapHelper.getNormalPhoto(path);

            imageView.setImageBitmap(bitmap);
        }
    }
}
