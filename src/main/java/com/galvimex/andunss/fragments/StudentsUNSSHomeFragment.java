/*
 * Student home screen. It inflates a layout chosen by whether the stored user is a non-licensed
 * student, wires its buttons to other screens, and keeps the profile header current. Each onResume
 * sends a login request with the stored credentials. A success with code 200 or 400 chains a
 * GET_PROFILE request, whose result fills the header. Any other outcome opens the licence screen
 * that matches the user type and closes the activity. The avatar button starts a camera or gallery
 * pick, whose result is scaled, shown and uploaded.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.LolActivity;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ActionBarHelper;
import com.galvimex.andunss.helpers.BitmapHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.helpers.UIHelper;
import com.galvimex.andunss.model.GetProfileResult;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.UploadPhotoResult;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserLoginResult;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.galvimex.andunss.views.RoundedAsyncImageView;

import java.io.File;

public class StudentsUNSSHomeFragment extends NetcoDataFragment {

	/**
	 * Reported to the base class as the ribbon entry for this screen.
	 */
	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_profil;
	}
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult;
	 * TAKE_PHOTO and IMPORT_PHOTO share one branch there.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0;
	private static final int REQUEST_CODE_I_PLAY = 1;
	private static final int REQUEST_CODE_ORGANIZE = 2;
	private static final int REQUEST_CODE_IMPORT_PHOTO = 3;

	/**
	 * Last profile returned by GET_PROFILE; null until that request succeeds with a profile.
	 */
	private Profile profile;
	private View profileLayout;
	/**
	 * Kept in fields because the request callbacks and onActivityResult update them later;
	 * profilePhoto is set directly after a pick, so the new picture shows before the upload
	 * finishes.
	 */
	private RoundedAsyncImageView profilePhoto;
	/**
	 * Temp file the camera writes into; assigned only when the camera is chosen.
	 */
	private File photo;
	private static final String SAVED_PHOTO = "photo";
	
	/**
	 * Built through Fragment.instantiate with no arguments, so the framework can rebuild it the
	 * same way.
	 */
	public static StudentsUNSSHomeFragment newInstance(final Context context) {
		return (StudentsUNSSHomeFragment) Fragment.instantiate(context,
				StudentsUNSSHomeFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final UserInfo userInfo = Settings.getUserInfo(getActivity());
		// Non-licensed students get their own layout, and every other type gets the standard one.
		// Both layouts must contain the ids looked up in onViewCreated.
		final View v = userInfo.getType() == UserType.STUDENT_NON_LICENCE ? 
				View.inflate(getActivity(), R.layout.fgt_students_unss_home_non_licence, null):
				View.inflate(getActivity(), R.layout.fgt_students_unss_home, null);
		return v;
	}
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restores the camera target, so a camera result arriving after recreation still finds its
		// file.
		if (savedInstanceState != null) {
			photo = (File) savedInstanceState.getSerializable(SAVED_PHOTO);
		}
		view.findViewById(R.id.communicate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						addFragment(CommunicateFragment
								.newInstance(getActivity()));
					}
				});
		view.findViewById(R.id.my_fit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				addFragment(MyFitFragment.newInstance(getActivity()));
			}
		});
		view.findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((SlidingMenuActivity) getActivity())
						.addFragment(CalendarFragment.newInstance(
								getActivity(), true));
			}
		});
		// Opens a place picker; the chosen place comes back under "place" and opens an
		// AddEventFragment in onActivityResult.
		view.findViewById(R.id.organize).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						final Intent i = IntentActionHelper
								.getPlacesIntent(getActivity());
						startActivityForResult(i, REQUEST_CODE_ORGANIZE);
					}
				});
		view.findViewById(R.id.lol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent i = new Intent(getActivity(),
						LolActivity.class);
				startActivity(i);
			}
		});
		profileLayout = getView().findViewById(R.id.profil);
		profilePhoto = (RoundedAsyncImageView) profileLayout.findViewById(R.id.photo);
		view.findViewById(R.id.change_avatar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog only reports the choice; each branch starts its own activity for
				// result.
				final DialogSelectPhotoFragment dialog = DialogSelectPhotoFragment.newInstance(getActivity());
				dialog.setOnActionListener(new DialogSelectPhotoFragment.OnActionListener() {
					
					@Override
					public void onTakePhoto() {
						// A fresh temp file for every shot, so a new photo never overwrites the
						// previous target.
						photo = BitmapHelper.getTempFile();
						final Intent i = IntentActionHelper.getCameraIntent(getActivity(), photo);
						startActivityForResult(i, REQUEST_CODE_TAKE_PHOTO);
					}
					
					@Override
					public void onImportPhoto() {
						final Intent i = IntentActionHelper.getSelectOneFromGalleryIntent(getActivity());
						startActivityForResult(i, REQUEST_CODE_IMPORT_PHOTO);
					}				
				});
				showDialog(dialog);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Login runs on every resume, so returning from any other screen re-checks the stored
		// credentials and refreshes the profile.
		final UserInfo userInfo = Settings.getUserInfo(getActivity());
		loadRequest(WORKER_TYPE.USER_LOGIN,
				RequestManagerHelper.getUserLoginBundle(userInfo.getEmail(), userInfo.getPassword()));
	}
	@Override
	protected View getActionBar() {
		return ActionBarHelper
				.getHomeActionBar((SlidingMenuActivity) getActivity());
	}
	
	
	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE type, Bundle data) {
		if (type == WORKER_TYPE.USER_LOGIN) {
			final UserLoginResult result = data.getParcelable("result");
			// Codes 200 and 400 both go on to the profile request; every other code is handled as
			// a failed login below.
			if (result.getResultCode() == 200 || result.getResultCode() == 400) {
				loadRequest(WORKER_TYPE.GET_PROFILE);
			} else {
				final UserInfo userInfo = Settings.getUserInfo(getActivity());
				// Only the two student types are sent to a screen; any other type gets just the
				// toast, and the activity still finishes.
				switch (userInfo.getType()) {
				case STUDENT_LICENCE:
					startActivity(IntentActionHelper
							.getLicenceActivityActionIntent(getActivity()));
					break;
				case STUDENT_NON_LICENCE:
					startActivity(IntentActionHelper
							.getNonLicenceActivityActionIntent(getActivity()));
					break;
				}
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.USER_LOGIN,
						result.getResultCode()));
				getActivity().finish();
			}
		} else if (type == WORKER_TYPE.GET_PROFILE) {
			final GetProfileResult result = data.getParcelable("result");
			// A missing result or profile leaves the header as it was.
			if (result != null) {
				profile = result.getProfile();
				if (profile != null) {
					// The profile id is stored in Settings before the header is redrawn from the
					// profile.
					Settings.setCurrentUserId(getActivity(), profile.getId());
					UIHelper.updateProfileLayout(profile, profileLayout);
				}
			}
		} else if (type == WORKER_TYPE.UPLOAD_USER_PHOTO) {
			final UploadPhotoResult result = data.getParcelable("result");
			if (result != null) {
				// The result code, whatever its value, becomes a message through ErrorCodeHelper;
				// only a missing result uses the generic upload error.
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.UPLOAD_USER_PHOTO, result.getResultCode()));
			} else {
				showToast(R.string.upload_photo_error_message);
			}
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE type, Bundle data) {
		// Only upload and login errors are handled; a failed profile request leaves the header as
		// it was.
		if (type == WORKER_TYPE.UPLOAD_USER_PHOTO) {
			showToast(R.string.upload_photo_error_message);
		} else if (type == WORKER_TYPE.USER_LOGIN) {
			// Same routing as the failed-code branch of the success callback, but it always shows
			// the generic auth failure message.
			final UserInfo userInfo = Settings.getUserInfo(getActivity());
			switch (userInfo.getType()) {
			case STUDENT_LICENCE:
				startActivity(IntentActionHelper
						.getLicenceActivityActionIntent(getActivity()));
				break;
			case STUDENT_NON_LICENCE:
				startActivity(IntentActionHelper
						.getNonLicenceActivityActionIntent(getActivity()));
				break;
			}
			showToast(R.string.login_auth_failed);
			getActivity().finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The file handed to the camera, read again when its result reaches a rebuilt screen.
		outState.putSerializable(SAVED_PHOTO, photo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: a gallery pick with a readable path decodes that file, while a camera shot
		// yields no path, so the file from onTakePhoto is decoded. A cancelled pick fails the
		// RESULT_OK test and does nothing.
		if ((requestCode == REQUEST_CODE_TAKE_PHOTO || requestCode == REQUEST_CODE_IMPORT_PHOTO) && resultCode == Activity.RESULT_OK) {
			String fileName = BitmapHelper.getPicturePath(getActivity(), data);
			// A gallery picture without a readable path is left. The camera returns no usable
			// path, so the file passed to it is used instead.
			if (fileName == null && requestCode == REQUEST_CODE_IMPORT_PHOTO) {
				return;
			}
			if (fileName == null) {
				fileName = photo.getPath();
			}
			// The decoded bitmap is written to a new temp file for upload and shown at once; if
			// saving fails, the picture still shows but nothing is uploaded.
			Bitmap b = BitmapHelper.getNormalPhoto(fileName);
			final File file = BitmapHelper.saveBitmapToTmpFile(b);
			profilePhoto.setImageBitmap(b);
			if (file != null) {
				loadRequest(WORKER_TYPE.UPLOAD_USER_PHOTO, RequestManagerHelper.getUploadUserPhotoBundle(file.getPath()));
			}
		} else if (requestCode == REQUEST_CODE_I_PLAY && resultCode == Activity.RESULT_OK) {
			// Both place branches read the "place" extra from the returned intent.
			final Place p = data.getParcelableExtra("place");
			((SlidingMenuActivity)getActivity()).addFragment(LocationInfoFragment.newInstance(getActivity(), p.getId()));
		} else if (requestCode == REQUEST_CODE_ORGANIZE && resultCode == Activity.RESULT_OK) {
			final Place place = data.getParcelableExtra("place");
			((SlidingMenuActivity)getActivity()).addFragment(AddEventFragment.newInstance(getActivity(), place));
		}
	}
}
