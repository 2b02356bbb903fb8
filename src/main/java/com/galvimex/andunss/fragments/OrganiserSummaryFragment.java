/*
 * Shows one event as a list. A header holds the event details, the rating bar and the photo pager,
 * the comments are the rows, and a footer holds the comment box. Each server call goes through
 * loadRequest with a worker type, and onRequestFinishedSuccess branches on that type. Loading the
 * details triggers the photo request, a posted comment reloads the details, and an uploaded photo
 * reloads the photos. A tap on the last photo page opens the camera on a temp file, which is kept
 * across recreation and then scaled and uploaded.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.OrganiserSummaryCommentsAdapter;
import com.galvimex.andunss.adapters.PlacePhotosAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IconsHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.AddEventCommentResult;
import com.galvimex.andunss.model.AddEventNoteResult;
import com.galvimex.andunss.model.EventFull;
import com.galvimex.andunss.model.GetEventDetailsResult;
import com.galvimex.andunss.model.GetEventPhotosResult;
import com.galvimex.andunss.model.Photo;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.UploadPhotoResult;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrganiserSummaryFragment extends NetcoDataFragment {

    /**
     * Key of the event id in the arguments bundle: written by newInstance and read back in
     * onViewCreated.
     */
    private static final String ARGS_EVENT_ID = "ARGS_EVENT_ID";

    private OrganiserSummaryCommentsAdapter adapter;
    private ViewPager viewPager;
    private CirclePageIndicator viewPagerIndicator;
    private View headerView;
    private View footerView;
    /**
     * Read from the arguments in onViewCreated. Every request this screen sends carries it.
     */
    private int eventId;
    /**
     * Last value picked in the rate dialog. It is copied onto the rating bar only when the
     * ADD_EVENT_NOTE reply reports 0.
     */
    private float rating;
    private EditText commentEditText;
    private RatingBar ratingBar;
    /**
     * Matched in onActivityResult to tell the camera's answer apart from other results.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;
    /**
     * Temp file handed to the camera. It is the fallback path when the camera's returned intent
     * yields no picture path.
     */
    private File photo;
    private static final String SAVED_PHOTO = "photo";

    /**
     * The id travels in the arguments rather than a field, so the framework hands it back when it
     * recreates the fragment.
     */
    public static OrganiserSummaryFragment newInstance(final Context context, final int eventId) {
        final Bundle args = new Bundle();
        args.putInt(ARGS_EVENT_ID, eventId);
        return (OrganiserSummaryFragment) Fragment.instantiate(context, OrganiserSummaryFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_organiser_summary, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the file given to the camera, because the screen can be rebuilt while the
        // camera is open.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable(SAVED_PHOTO);
        }
        final ListView listView = (ListView) view.findViewById(R.id.list);

        // Header view init
        headerView = View.inflate(getActivity(), R.layout.header_organiser_summary, null);

        // Footer view init
        footerView = View.inflate(getActivity(), R.layout.footer_organiser_summary, null);
        commentEditText = (EditText) footerView.findViewById(R.id.comment);
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's send action posts the comment. Other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    handled = true;
                }
                return handled;
            }
        });
        footerView.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Build listview with header/footer
        listView.addHeaderView(headerView, null, false);
        // Header and footer are added as non-selectable views before setAdapter. Older list views
        // accept a header only before the adapter is set.
        listView.addFooterView(footerView, null, false);
        adapter = new OrganiserSummaryCommentsAdapter();
        listView.setAdapter(adapter);

        // Comments list
        eventId = getArguments().getInt(ARGS_EVENT_ID);
        // First request of the screen. Its success fills the header and then asks for the photos.
        loadRequest(DataService.WORKER_TYPE.GET_EVENT_DETAILS, RequestManagerHelper.getEventDetailsBundle(eventId));

        ratingBar = (RatingBar) headerView.findViewById(R.id.rating);
        // Returning true consumes every touch, so the user cannot drag the bar itself. It changes
        // only through setRating, and lifting the finger opens the rate dialog.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final DialogRateFragment dialog = DialogEventRateFragment.newInstance(getActivity());
                    dialog.setOnRateListener(new DialogRateFragment.OnRateListener() {
                        @Override
                        public void onRate(float rate) {
                            // Kept for the reply handler, which shows this value only once the
                            // server has accepted the note.
                            OrganiserSummaryFragment.this.rating = rate;
                            loadRequest(DataService.WORKER_TYPE.ADD_EVENT_NOTE, RequestManagerHelper.getAddEventNoteBundle(eventId, rate));
                        }
                    });
                    showDialog(dialog);
                }
                return true;
            }
        });
        viewPager = (ViewPager) headerView.findViewById(R.id.photos_pager);
        viewPagerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
    }

    /**
     * Checks only the length, so text of spaces alone is still sent. The box is cleared only after
     * the server answers with code 0.
     */
    private void sendComment() {
        if (commentEditText.getText().length() == 0) {
            showToast(R.string.events_nocomment);
        } else {
            loadRequest(DataService.WORKER_TYPE.ADD_EVENT_COMMENT, RequestManagerHelper.addEventCommentBundle(eventId, commentEditText.getText().toString()));
        }
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_calendar;
    }

    @Override
    protected View getActionBar() {
        // Members and rating buttons push screens for this event onto the sliding menu activity,
        // which getActivity must be.
        final View actionBar = View.inflate(getActivity().getApplicationContext(), R.layout.actionbar_organiser_summary, null);
        actionBar.findViewById(R.id.members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingMenuActivity) getActivity()).addFragment(EventMembersFragment.newInstance(getActivity(), eventId));
            }
        });
        actionBar.findViewById(R.id.rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingMenuActivity) getActivity()).addFragment(PlayersRatingFragment.newInstance(getActivity(), eventId));
            }
        });
        return actionBar;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE worker, Bundle data) {
        // Details reply: fills the header, replaces the comment rows, then chains the photo
        // request.
        if (worker == DataService.WORKER_TYPE.GET_EVENT_DETAILS) {
            final GetEventDetailsResult results = data.getParcelable("result");
            final EventFull event = results.getEvent();
            final Place place = results.getPlace();

            final RatingBar ratingBar = (RatingBar) headerView.findViewById(R.id.rating);
            final TextView eventName = (TextView) headerView.findViewById(R.id.event_name);
            final TextView placeName = (TextView) headerView.findViewById(R.id.place_name);
            final TextView placeAddress = (TextView) headerView.findViewById(R.id.place_address);
            final TextView eventDate = (TextView) headerView.findViewById(R.id.event_date);
            final ImageView eventIcon = (ImageView) headerView.findViewById(R.id.event_icon);

            final String locale = getString(R.string.date_locale);
            // The pattern gives the weekday abbreviation, day/month/year, a literal À, then hour H
            // minutes. For example, 14:05 ends in "À 14H05", and the text is then upper-cased.
            final DateFormat format = new SimpleDateFormat("EEE dd/MM/yyyy \u00c0 HH'H'mm", new Locale(locale));

            eventName.setText(event.getName().toUpperCase());
            placeName.setText(place.getName().toUpperCase());
            placeAddress.setText(place.getAddress().toUpperCase());
            ratingBar.setRating(event.getRating());
            // The start time is in seconds, so it is multiplied by 1000L to get milliseconds in
            // long arithmetic. For example, 1,000,000 s becomes 1,000,000,000 ms. java.sql.Date
            // extends java.util.Date, so DateFormat accepts it.
            eventDate.setText(format.format(new Date(event.getStart() * 1000L)).toUpperCase());
            eventIcon.setImageDrawable(IconsHelper.getSportIcon(getActivity(), event.getSport().getId()));

            adapter.updateList(results.getComments());
            // Photos are requested only after the details succeed, so a failed details call leaves
            // the pager empty.
            loadRequest(DataService.WORKER_TYPE.GET_EVENT_PHOTOS, RequestManagerHelper.getEventPhotosBundle(eventId));
        } else if (worker == DataService.WORKER_TYPE.ADD_EVENT_COMMENT) {
            final AddEventCommentResult result = data.getParcelable("result");
            if (result != null) {
                // Code 0 clears the box and reloads the details so the new comment appears. A
                // toast from ErrorCodeHelper follows for every code, 0 included.
                if (result.getResultCode() == 0) {
                    commentEditText.setText(null);
                    loadRequest(DataService.WORKER_TYPE.GET_EVENT_DETAILS, RequestManagerHelper.getEventDetailsBundle(eventId));
                }
                showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.ADD_EVENT_COMMENT, result.getResultCode()));
            } else {
                // A reply with no result object gets the generic comment error.
                showToast(R.string.events_commenterror);
            }
        } else if (worker == DataService.WORKER_TYPE.GET_EVENT_PHOTOS) {
            final GetEventPhotosResult result = data.getParcelable("result");
            if (result != null && result.getPhotos() != null) {
                List<Photo> photos = result.getPhotos();
                if (photos != null) {
                    PlacePhotosAdapter placePhotosAdapter = new PlacePhotosAdapter(photos);
                    PlacePhotosAdapter.OnClickListener onClickListener = new PlacePhotosAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Goes by the pager's current page, not the position passed in. With 4
                            // pages the camera opens only when index 3 is showing.
                            if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() - 1 == viewPager.getCurrentItem()) {
                                // A new temp file for each shot, kept in the field until
                                // onActivityResult reads it.
                                photo = BitmapHelper.getTempFile();
                                startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
                            }
                        }
                    };
                    placePhotosAdapter.setOnClickListener(onClickListener);

                    viewPager.setAdapter(placePhotosAdapter);
                    viewPagerIndicator.setViewPager(viewPager);
                    // Every new photo list restarts the indicator on the first page.
                    viewPagerIndicator.setCurrentItem(0);
                }
            }
        } else if (worker == DataService.WORKER_TYPE.ADD_EVENT_NOTE) {
            final AddEventNoteResult result = data.getParcelable("result");
            if (result != null) {
                // 0 means the note was accepted, so the bar shows the stored rating. Any other
                // value is turned into an error toast.
                if (result.getData() == 0) {
                    ratingBar.setRating(rating);
                } else {
                    showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.ADD_EVENT_NOTE, result.getData()));
                }
            }
        } else if(worker == DataService.WORKER_TYPE.UPLOAD_EVENT_PHOTO) {
            final UploadPhotoResult result = data.getParcelable("result");
            if (result != null) {
                showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.UPLOAD_EVENT_PHOTO, result.getResultCode()));
                if (result.getResultCode() == 0) {
                    // After a successful upload the photo list is fetched again so the new picture
                    // appears.
                    loadRequest(DataService.WORKER_TYPE.GET_EVENT_PHOTOS, RequestManagerHelper.getEventPhotosBundle(eventId));
                }
            } else {
                showToast(R.string.upload_photo_error_message);
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE worker, Bundle data) {
        // Only write actions report failures. Failed details or photo loads show nothing.
        if (worker == DataService.WORKER_TYPE.ADD_EVENT_COMMENT) {
            showToast(R.string.events_commenterror);
        } else if (worker == DataService.WORKER_TYPE.ADD_EVENT_NOTE) {
            showToast(R.string.events_eventnotingerror);
        } else if(worker == DataService.WORKER_TYPE.UPLOAD_EVENT_PHOTO) {
            showToast(R.string.upload_photo_error_message);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The file handed to the camera, read again when its result reaches a rebuilt screen.
        outState.putSerializable(SAVED_PHOTO, photo);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Prefers the picture path found through the returned intent and falls back to the
            // temp file when that gives null.
            String path = BitmapHelper.getPicturePath(getActivity(), data);
            if (path == null) {
                path = photo.getPath();
            }
            Bitmap bitmap = BitmapHelper.getNormalPhoto(path);
            File file = BitmapHelper.saveBitmapToTmpFile(bitmap);
            // Uploads only when the scaled bitmap was written to a temp file. Otherwise the shot
            // is dropped without a message.
            if (file != null) {
                loadRequest(DataService.WORKER_TYPE.UPLOAD_EVENT_PHOTO, RequestManagerHelper.getUploadEventPhotoBundle(file.getPath(), eventId));
            }
        }
    }

}
