/*
 * Shows one place, fetched by its id. When GET_PLACE_BY_ID returns, the map, check-ins, comments,
 * events, address, rating and photo pager are filled, and their buttons are wired. A posted
 * comment or an uploaded photo refetches the place when its status code is 0, so the screen is
 * redrawn from fresh data. A new rating only updates the bar. The child map fragment reports the
 * user's location, and each report starts a search for places near those coordinates. The loaded
 * place and the camera file are saved across rebuilds, because the camera result needs both of
 * them to upload the photo.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.PlacePhotosAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.CheckIn;
import com.galvimex.andunss.model.Comment;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.GetPlacesByIdResult;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.StatusResult;
import com.galvimex.andunss.utils.DateUtils;
import com.galvimex.andunss.views.RoundedAsyncImageView;
import com.galvimex.andunss.views.TypeFaceEditText;
import com.galvimex.andunss.views.TypefaceTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class LocationInfoFragment extends NetcoDataFragment {

	public static final String PARAM_PLACE_ID = "PARAM_PLACE_ID";
	public static final String SAVED_PLACE = "SAVED_PLACE";
	private static final String SAVED_PHOTO = "photo";

	private static final int REQUEST_CODE_TAKE_PHOTO = 0;

	/**
	 * Formats event end dates as two-digit day, month and year, separated by slashes.
	 */
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd/MM/yy");

	private static final String TAG_MAP_FRAGMENT = "map";

	/**
	 * Taken from the arguments. Used for the first fetch and for every refetch after a successful
	 * comment or photo upload.
	 */
	private int placeId;
	/**
	 * The temporary file handed to the camera. It stays null until the last photo page is clicked.
	 */
	private File photo;

	/**
	 * The last place loaded, or the one restored from saved state. It is null until the first
	 * successful fetch, and the rating, comment and photo handlers all read its id.
	 */
	private Place place;

	private ScrollView mainScrollView;
	private PlacesMapFragment placesMapFragment;
	private ViewPager viewPager;
	private CirclePageIndicator viewPagerIndicator;
	private TypeFaceEditText commentInput;
	private RatingBar ratingBar;
	private TypefaceTextView addressView;

	private View checkInButton;
	private View pubCommentButton;

	private View showEvents;
	private LinearLayout eventsLayout;

	/**
	 * Holds the value picked in the rate dialog until ADD_PLACE_NOTE succeeds, and only then is it
	 * shown on the bar.
	 */
	private float rating;

	public static LocationInfoFragment newInstance(Context context, int placeId) {
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_PLACE_ID, placeId);
		return (LocationInfoFragment) instantiate(context, LocationInfoFragment.class.getName(), bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return View.inflate(getActivity(), R.layout.fgt_location_info, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		placeId = getArguments().getInt(PARAM_PLACE_ID);
        ratingBar = (RatingBar) findViewById(R.id.rating);
		viewPager = (ViewPager) findViewById(R.id.photos_pager);
		viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		showEvents = getView().findViewById(R.id.show_events);
		eventsLayout = (LinearLayout) getView().findViewById(R.id.events);
		checkInButton = getView().findViewById(R.id.check_in);
		commentInput = (TypeFaceEditText) findViewById(R.id.comment_input);
		pubCommentButton = findViewById(R.id.publicate_comment);
		addressView = (TypefaceTextView) getView().findViewById(R.id.address);
		if (savedInstanceState != null) {
			place = savedInstanceState.getParcelable(SAVED_PLACE);
			photo = (File) savedInstanceState.getSerializable(SAVED_PHOTO);
		}

		// The place is fetched on every view creation, even after a restore, and the views are
		// filled only from this response.
		loadRequest(DataService.WORKER_TYPE.GET_PLACE_BY_ID, RequestManagerHelper.getPlaceByIdBundle(placeId));

		 mainScrollView = (ScrollView)view.findViewById(R.id.mainScrollView);
		 // On down and move, the scroll view is told not to intercept, so drags over the map pan
		 // the map instead of scrolling the page. On up, interception is allowed again. Down and
		 // move return false so other handlers still receive them, while up and all other actions
		 // are consumed here.
		 findViewById(R.id.map_hack).setOnTouchListener(new View.OnTouchListener() {
		 @Override
		 public boolean onTouch(View v, MotionEvent event) {
		 int action = event.getAction();
		 switch (action) {
		 case MotionEvent.ACTION_DOWN:
		 mainScrollView.requestDisallowInterceptTouchEvent(true);
		 return false;

		 case MotionEvent.ACTION_UP:
		 mainScrollView.requestDisallowInterceptTouchEvent(false);
		 return true;

		 case MotionEvent.ACTION_MOVE:
		 mainScrollView.requestDisallowInterceptTouchEvent(true);
		 return false;

		 default:
		 return true;
		 }
		 }
		 });

		// Created and added only on a fresh start. After a rebuild, the restored map fragment is
		// found by its tag instead.
		if (savedInstanceState == null) {
			placesMapFragment = PlacesMapFragment.newInstance(getActivity());
			getChildFragmentManager().beginTransaction().replace(R.id.map, placesMapFragment, TAG_MAP_FRAGMENT).commit();
		}
		else {
			placesMapFragment = (PlacesMapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
		}
		// Set in both branches, because the listener belongs to this fragment instance and a
		// restored map fragment has to be given the new one.
		placesMapFragment.setLocationChangeListener(myLocationChangeListener);

	}

	private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
		@Override
		public void onMyLocationChange(Location location) {
			// Each location change sends the new latitude and longitude, with 10 as the third
			// argument.
			loadRequest(DataService.WORKER_TYPE.GET_PLACES_BY_COORDS,
					RequestManagerHelper.getPlacesByCoordsBundle(location.getLatitude(), location.getLongitude(), 10));
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Place may still be null if no fetch has succeeded yet.
		outState.putParcelable(SAVED_PLACE, place);
		// The file handed to the camera, read again when its result reaches a rebuilt screen.
		outState.putSerializable(SAVED_PHOTO, photo);
	}

	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_my_unss;
	}

	@Override
	protected View getActionBar() {
		return null;
	}

	@Override
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
		if (workerType == DataService.WORKER_TYPE.GET_PLACE_BY_ID) {
			GetPlacesByIdResult result = payload.<GetPlacesByIdResult> getParcelable("result");
			place = result.getPlace();
			// A missing place shows a short toast and leaves every view and button below unfilled
			// and unwired.
			if (place == null) {
				Toast.makeText(getActivity(), "place==null", Toast.LENGTH_SHORT).show();
			}
			else {
				// The map is given a one-element list, so it shows only this place.
				placesMapFragment.setPlaces(Collections.singletonList(place));
				showCheckIns((LinearLayout) getView().findViewById(R.id.check_ins), result.getCheckIns());
				showComments((LinearLayout) getView().findViewById(R.id.comments), result.getComments());
				showEvents(eventsLayout, result.getEvents());
				addressView.setText(place.getAddress());
				showEvents.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The header's selected state tracks whether the events list is shown.
						// Each click flips both.
						if (!showEvents.isSelected()) {
							showEvents.setSelected(true);
							eventsLayout.setVisibility(View.VISIBLE);
						}
						else {
							showEvents.setSelected(false);
							eventsLayout.setVisibility(View.GONE);
						}
					}
				});
                ratingBar.setRating(place.getNote());

                // Returning true for every touch keeps the bar from changing under the finger.
                // Releasing opens the rate dialog instead, and the bar moves only after the server
                // accepts the note.
                ratingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            DialogRateFragment dialog = DialogEventRateFragment.newInstance(getActivity());
                            dialog.setOnRateListener(new DialogRateFragment.OnRateListener() {
                                @Override
                                public void onRate(float rating) {
                                    // Kept so that the ADD_PLACE_NOTE branch can show the accepted
                                    // value.
                                    LocationInfoFragment.this.rating = rating;
                                    loadRequest(DataService.WORKER_TYPE.ADD_PLACE_NOTE, RequestManagerHelper.getAddPlaceNoteBundle(place.getId(), rating));
                                }
                            });
                            showDialog(dialog);
                        }
                        return true;
                    }
                });

				PlacePhotosAdapter placePhotosAdapter = new PlacePhotosAdapter(place.getPhotos());
				PlacePhotosAdapter.OnClickListener onClickListener = new PlacePhotosAdapter.OnClickListener() {
					@Override
					public void onClick(int position) {
						// only the last page starts the camera
						if (viewPager != null && viewPager.getAdapter() != null
								&& (viewPager.getAdapter().getCount() - 1) == viewPager.getCurrentItem()) {
							// Stored in the field so that onActivityResult and the saved state can
							// reach the same file. With 4 pages, only a click while page index 3
							// is current gets here.
							photo = BitmapHelper.getTempFile();
							startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
						}
					};
				};
				// While a page is being dragged, the scroll view may not intercept, so horizontal
				// swipes stay in the pager. Once a page is selected, interception is allowed
				// again.
				viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						mainScrollView.requestDisallowInterceptTouchEvent(false);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						mainScrollView.requestDisallowInterceptTouchEvent(true);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				placePhotosAdapter.setOnClickListener(onClickListener);
				viewPager.setAdapter(placePhotosAdapter);
				viewPagerIndicator.setViewPager(viewPager);
				// Each reload of the place returns the pager to its first page.
				viewPagerIndicator.setCurrentItem(0);
				pubCommentButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The comment text is sent exactly as typed, including when it is empty,
						// and the input is not cleared afterwards.
						loadRequest(DataService.WORKER_TYPE.PLACE_SEND_COMMENT,
								RequestManagerHelper.getPlaceSendCommentBundle(place.getId(), commentInput.getText().toString()));

					}
				});
				checkInButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		else if (workerType == DataService.WORKER_TYPE.PLACE_SEND_COMMENT) {
			// The server message is shown either way. A status code of 0 refetches the place, so
			// the new comment appears.
			StatusResult result = payload.<StatusResult> getParcelable("result");
			Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.getData() == 0) {
				loadRequest(DataService.WORKER_TYPE.GET_PLACE_BY_ID, RequestManagerHelper.getPlaceByIdBundle(placeId));
			}
		}
		else if (workerType == DataService.WORKER_TYPE.PLACES_ADD_PHOTO) {
			// Handled the same way as a comment: message shown, and the place refetched on code 0
			// so the new photo appears.
			StatusResult result = payload.<StatusResult> getParcelable("result");
			Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.getData() == 0) {
				loadRequest(DataService.WORKER_TYPE.GET_PLACE_BY_ID, RequestManagerHelper.getPlaceByIdBundle(placeId));
			}
		} else if (workerType == DataService.WORKER_TYPE.ADD_PLACE_NOTE) {
            StatusResult statusResult = payload.getParcelable("result");
            // A null result is ignored. The bar takes the stored rating only on code 0, but the
            // message is shown for any code.
            if(statusResult != null) {
                if (statusResult.getData() == 0) {
                    ratingBar.setRating(rating);
                }
                showToast(statusResult.getMessage());
            }
        }
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
		// Only a failed comment shows a message. Other failed requests pass silently.
		if (workerType == DataService.WORKER_TYPE.PLACE_SEND_COMMENT) {
			Toast.makeText(getActivity(), getString(R.string.places_commenterror), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The layout holds a fixed set of children, and all of them are hidden first with INVISIBLE,
	 * which keeps their space. Check-in i then fills child i*2, so slots sit at even indexes; for
	 * example, the second check-in goes to child 2. Odd children stay hidden.
	 */
	private void showCheckIns(LinearLayout checkInsLayout, List<CheckIn> checkInList) {
		int count = checkInsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			checkInsLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		if (checkInList != null) {
			for (int i = 0; i < checkInList.size(); i++) {
				CheckIn checkIn = checkInList.get(i);
				View view = checkInsLayout.getChildAt(i * 2);
				view.setVisibility(View.VISIBLE);
				RoundedAsyncImageView avatar = (RoundedAsyncImageView) view.findViewById(R.id.avatar);
				TypefaceTextView text = (TypefaceTextView) view.findViewById(R.id.count);
				avatar.setUrl(checkIn.getAvatar());
				// A count of 3 is shown as "X3".
				text.setText("X" + String.valueOf(checkIn.getCount()));
			}
		}
	}

	/**
	 * The list is rebuilt from scratch, with one inflated row per comment. A null list leaves the
	 * section empty.
	 */
	private void showComments(LinearLayout commentsLayout, List<Comment> comments) {
		commentsLayout.removeAllViews();
		if (comments != null) {
			for (Comment comment : comments) {
				View view = View.inflate(getActivity(), R.layout.item_location_info_comment, null);
				TypefaceTextView usernameView = (TypefaceTextView) view.findViewById(R.id.name);
				usernameView.setText(comment.getFirstName() + " " + comment.getLastName());

				TypefaceTextView commentView = (TypefaceTextView) view.findViewById(R.id.comment);
				commentView.setText(comment.getContent());
				commentsLayout.addView(view);
			}
		}
	}

	/**
	 * Rebuilt the same way as comments. Each row shows the end date, the name and the participant
	 * count, which is formatted into a string resource.
	 */
	private void showEvents(LinearLayout eventsLayout, List<Event> events) {
		eventsLayout.removeAllViews();
		if (events != null) {
			for (Event event : events) {
				View view = View.inflate(getActivity(), R.layout.item_location_info_event, null);
				TypefaceTextView dateView = (TypefaceTextView) view.findViewById(R.id.date);
				// The end value is in seconds since the epoch, as everywhere else.
				dateView.setText(SIMPLE_DATE_FORMAT.format(DateUtils.toDate(event.getEnd())));

				TypefaceTextView nameView = (TypefaceTextView) view.findViewById(R.id.name);
				nameView.setText(event.getName());

				TypefaceTextView participantsCountView = (TypefaceTextView) view.findViewById(R.id.participants);
				participantsCountView
						.setText(String.format(getActivity().getString(R.string.location_info_participants), event.getParticipants()));
				eventsLayout.addView(view);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled camera results do nothing.
		if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// If no path can be read from the returned intent, the temporary file given to the
				// camera is used instead. The upload needs place to be loaded, or restored from
				// saved state after a rebuild.
				String imagePath = BitmapHelper.getPicturePath(getActivity(), data);
				if (imagePath == null) {
					imagePath = photo.getPath();
				}
				loadRequest(DataService.WORKER_TYPE.PLACES_ADD_PHOTO, RequestManagerHelper.getPlaceAddPhotoBundle(place.getId(), imagePath));
			}
		}
	}
}
