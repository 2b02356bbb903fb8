package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.HintSpinnerAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.fragments.DialogSelectPhotoFragment.OnActionListener;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IconsHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.AddEventResult;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Sport;
import com.galvimex.andunss.model.UploadPhotoResult;
import com.galvimex.andunss.utils.DateUtils;

import java.io.File;
import java.util.Calendar;

/**
 * A form that creates an event at a place passed in the arguments. Two Calendars collect the begin
 * and end values from date and time dialogs, and each date or time view's selected flag records
 * that its part was chosen. The spinner offers the place's sports, and an optional photo comes
 * from the camera or the gallery. Validate builds an Event and sends ADD_EVENT; a success reply
 * stores the new id, starts a photo upload when a picture was chosen and shows a summary dialog.
 * On destroy, an event with a non-zero id opens OrganiserSummaryFragment.
 */
public class AddEventFragment extends NetcoDataFragment {
	
	private static final String ARGS_PLACE = "place";
	
	/**
	 * The three request codes let onActivityResult tell the camera, place and gallery results
	 * apart.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0;
	private static final int REQUEST_CODE_SELECT_PLACE = 1;
	private static final int REQUEST_CODE_IMPORT_PHOTO = 2;
	
	private View beginDate;
	private View beginTime;
	private View endDate;
	private View endTime;
	
	private Calendar beginCalendar;
	private Calendar endCalendar;
	
	private Spinner sportsSpinner;
	private HintSpinnerAdapter<Sport> sportsAdapter;
	
	private Place place;
	private EditText name;
	
	/**
	 * Temp file the camera writes into; it is also the fallback picture path when the result
	 * intent yields none.
	 */
	private File photo;
	
	/**
	 * Built on validate, given its server id in onRequestFinishedSuccess, and read again in
	 * onDestroy.
	 */
	private Event event;
	
	/**
	 * Non-null once a picture is picked, and that is what triggers the photo upload after the
	 * event is added.
	 */
	private String picturePath;
	
	public static AddEventFragment newInstance(Context context, Place place) {
		Bundle args = new Bundle();
		args.putParcelable(ARGS_PLACE, place);
		return (AddEventFragment) instantiate(context, AddEventFragment.class.getName(), args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_add_event, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The factory always stores a place here; updatePlace and the spinner dereference it
		// without a null check.
		place = getArguments().getParcelable(ARGS_PLACE);
		// getView() already returns the inflated view at this point, because onCreateView has
		// returned before onViewCreated runs.
		updatePlace();
		beginDate = view.findViewById(R.id.begin_date);
		beginTime = view.findViewById(R.id.begin_time);
		endDate = view.findViewById(R.id.end_date);
		endTime = view.findViewById(R.id.end_time);
		
		view.findViewById(R.id.photo_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogSelectPhotoFragment dialog = DialogSelectPhotoFragment.newInstance(getActivity());
				dialog.setOnActionListener(new OnActionListener(){

					@Override
					public void onTakePhoto() {
						// The temp file must exist before the camera starts, since the camera
						// intent is built around it.
						photo = BitmapHelper.getTempFile();
						startActivityForResult(IntentActionHelper.getCameraIntent(getActivity(), photo), REQUEST_CODE_TAKE_PHOTO);
					}

					@Override
					public void onImportPhoto() {
						startActivityForResult(IntentActionHelper.getSelectOneFromGalleryIntent(getActivity()), REQUEST_CODE_IMPORT_PHOTO);
					}
					
				});
				showDialog(dialog);
			}
		});
		
		beginDate.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The picker opens on the calendar's current value, or on now when nothing has
				// been chosen yet.
				DialogDatePickerFragment dialog = DialogDatePickerFragment.newInstance(getActivity(), getTimestamp(beginCalendar));
				dialog.setOnDateSetListener(new DialogDatePickerFragment.OnDateSetListener(){
					@Override
					public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
						// The calendar is created lazily at the current instant. Setting only the
						// date keeps the time fields, and setting only the time keeps the date, so
						// either dialog may be used first.
						if(beginCalendar == null) {
							beginCalendar = Calendar.getInstance();
						}
						beginCalendar.set(year, monthOfYear, dayOfMonth);
						// The selected flag, not the calendar's existence, is what validate checks
						// for "date chosen".
						beginDate.setSelected(true);
					}
				});
				((SlidingMenuActivity)getActivity()).showDialog(dialog);
			}
		});

		beginTime.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogTimePickerFragment dialog = DialogTimePickerFragment.newInstance(getActivity(), getTimestamp(beginCalendar));
				dialog.setOnTimeSetListener(new DialogTimePickerFragment.OnTimeSetListener(){
					@Override
					public void onTimeSet(int hourOfDay, int minute) {
						if(beginCalendar == null) {
							beginCalendar = Calendar.getInstance();
						}
						beginCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						beginCalendar.set(Calendar.MINUTE, minute);
						beginTime.setSelected(true);
					}
				});
				((SlidingMenuActivity)getActivity()).showDialog(dialog);
			}
		});

		endDate.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogDatePickerFragment dialog = DialogDatePickerFragment.newInstance(getActivity(), getTimestamp(endCalendar));
				dialog.setOnDateSetListener(new DialogDatePickerFragment.OnDateSetListener(){
					@Override
					public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
						if(endCalendar == null) {
							endCalendar = Calendar.getInstance();
						}
						endCalendar.set(year, monthOfYear, dayOfMonth);
						endDate.setSelected(true);
					}
				});
				((SlidingMenuActivity)getActivity()).showDialog(dialog);
			}
		});

		endTime.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogTimePickerFragment dialog = DialogTimePickerFragment.newInstance(getActivity(), getTimestamp(endCalendar));
				dialog.setOnTimeSetListener(new DialogTimePickerFragment.OnTimeSetListener(){
					@Override
					public void onTimeSet(int hourOfDay, int minute) {
						if(endCalendar == null) {
							endCalendar = Calendar.getInstance();
						}
						endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						endCalendar.set(Calendar.MINUTE, minute);
						endTime.setSelected(true);
					}
				});
				((SlidingMenuActivity)getActivity()).showDialog(dialog);
			}
		});
		sportsSpinner = (Spinner) view.findViewById(R.id.sports);
		sportsAdapter = new HintSpinnerAdapter<Sport>(R.string.add_event_sports_hint);
		sportsAdapter.updateList(place.getActivities());
		sportsSpinner.setAdapter(sportsAdapter);
		// Selects the position equal to the adapter's count, one past the last sport index, so no
		// listed sport starts chosen.
		sportsSpinner.setSelection(sportsAdapter.getCount());
		sportsSpinner.setClickable(true);
		
		name = (EditText) view.findViewById(R.id.name);
		
		view.findViewById(R.id.validate).setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// A true result guarantees both calendars exist, because each selected flag is
				// only set after its calendar has been created.
				if(validate()) {
					event = new Event();
					event.setName(name.getText().toString());
					event.setPlace(place);
					event.setSport(sportsAdapter.getItem(sportsSpinner.getSelectedItemPosition()));
					// Start and end are sent in the units DateUtils.toSeconds returns, not in
					// milliseconds.
					event.setStart(DateUtils.toSeconds(beginCalendar.getTimeInMillis()));
					event.setEnd(DateUtils.toSeconds(endCalendar.getTimeInMillis()));
					loadRequest(WORKER_TYPE.ADD_EVENT, RequestManagerHelper.getAddEventBundle(event));
				}
			}
		});
	}
	
	/**
	 * The checks run in order and the first failure shows its toast and returns false. Begin equal
	 * to end passes, because only a strictly later begin is rejected; for example, begin 10:00 and
	 * end 09:30 on the same day fails.
	 */
	private boolean validate() {
		if(name.getText().length() == 0) {
			showToast(R.string.add_event_no_name);
			return false;
		}
		if(!beginDate.isSelected() || !beginTime.isSelected()) {
			showToast(R.string.add_event_no_begin);
			return false;
		}
		if(!endDate.isSelected() || !endTime.isSelected()) {
			showToast(R.string.add_event_no_end);
			return false;
		}
		if(beginCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
			showToast(R.string.add_event_begin_less_end);
			return false;
		}
		// A position with no sport item fails here, which covers the starting selection made
		// above.
		if(sportsSpinner.getSelectedItem() == null) {
			showToast(R.string.add_event_no_activity);
			return false;
		}
		return true;
	}
	
	private long getTimestamp(Calendar calendar) {
		// Falls back to the current time so a dialog always gets a valid initial value.
		return calendar != null ? calendar.getTimeInMillis() : Calendar.getInstance().getTimeInMillis();
	}
	
	private void updatePlace() {
		TextView placeName = (TextView) getView().findViewById(R.id.place_name);
		// For example, zip "75001" and name "Stade" become "75001, STADE", upper-cased in the
		// default locale.
		placeName.setText(String.format("%s, %s", place.getZipCode(), place.getName()).toUpperCase());
		ImageView placeIcon = (ImageView) getView().findViewById(R.id.place_icon);
		// The icon comes from the place's first activity, so a place with an empty activity list
		// throws here.
		placeIcon.setImageDrawable(IconsHelper.getSportIcon(getActivity(), place.getActivities().get(0).getId()));
	}

	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_calendar;
	}

	@Override
	protected View getActionBar() {
		// The action bar's location button opens the place picker; its result comes back as
		// REQUEST_CODE_SELECT_PLACE.
		View view = View.inflate(getActivity(), R.layout.actionbar_add_event, null);
		view.findViewById(R.id.location).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivityForResult(IntentActionHelper.getPlacesIntent(getActivity()), REQUEST_CODE_SELECT_PLACE);
			}
		});
		return view;
	}

	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE type, Bundle data) {
		if(type == WORKER_TYPE.ADD_EVENT) {
			AddEventResult result = data.getParcelable("result");
			if(result != null) {
				// The id is stored before the result code is checked, so a non-zero id set here
				// still triggers the organiser summary in onDestroy.
				event.setId(result.getEventId());
				if(result.getResultCode() == 0) {
					if(picturePath != null) {
						// The upload is queued and the summary dialog is shown right away, without
						// waiting for the upload's result.
						loadRequest(WORKER_TYPE.UPLOAD_EVENT_PHOTO, RequestManagerHelper.getUploadEventPhotoBundle(picturePath, result.getEventId()));
					}
					showDialog(DialogEventSummaryFragment.newInstance(getActivity(), event));
				} else {
					showToast(ErrorCodeHelper.getError(WORKER_TYPE.ADD_EVENT, result.getResultCode()));
				}
			}
		} else if(type == WORKER_TYPE.UPLOAD_EVENT_PHOTO) {
			UploadPhotoResult result = data.getParcelable("result");
			if(result != null) {
				// Any parsed upload result, success or not, shows the message ErrorCodeHelper maps
				// from its code.
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.UPLOAD_EVENT_PHOTO, result.getResultCode()));
			} else {
				showToast(R.string.upload_photo_error_message);
			}
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE type, Bundle data) {
		if(type == WORKER_TYPE.UPLOAD_EVENT_PHOTO) {
			showToast(R.string.upload_photo_error_message);
		} else if(type == WORKER_TYPE.ADD_EVENT) {
			showToast(R.string.events_eventaddingerror);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current photo and picturePath untouched.
		if((requestCode == REQUEST_CODE_TAKE_PHOTO || requestCode == REQUEST_CODE_IMPORT_PHOTO) && resultCode == Activity.RESULT_OK) {
			ImageView imageView = (ImageView) getView().findViewById(R.id.photo);
			getView().findViewById(R.id.hint).setVisibility(View.GONE);
			// When the intent yields no path, the temp file created in onTakePhoto is used
			// instead.
			picturePath = BitmapHelper.getPicturePath(getActivity(), data);
			if(picturePath == null) {
				picturePath  = photo.getPath();
			}
			Bitmap bitmap = BitmapHelper.getNormalPhoto(picturePath);		
			imageView.setImageBitmap(bitmap);
		} else if(requestCode == REQUEST_CODE_SELECT_PLACE && resultCode == Activity.RESULT_OK) {
			place  = data.getParcelableExtra("place");
			// The new place is written back into the arguments, so the fragment reads the new
			// place if it is recreated.
			getArguments().putParcelable(ARGS_PLACE, place);
			updatePlace();
			// The sports list follows the new place, and the selection is reset to the no-sport
			// position.
			sportsAdapter.updateList(place.getActivities());
			sportsSpinner.setSelection(sportsAdapter.getCount());
		}
	}
	
	@Override
	public void onDestroy() {
		// Only an event that received an id from the server opens the organiser summary, added
		// just before this fragment is torn down.
		if(event != null && event.getId() != 0) {
			addFragment(OrganiserSummaryFragment.newInstance(getActivity(), event.getId()));
		}
		super.onDestroy();
	}
	
}
