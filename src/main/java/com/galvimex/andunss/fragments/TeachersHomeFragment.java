/*
 * Teacher home screen with one layout for every user. It wires buttons to event creation,
 * calendar, statistics, the lol screen, communication and the avatar change. On each resume it
 * logs in again with the stored credentials. Codes 200 and 400 chain a GET_PROFILE request, and
 * the profile fills the header and is stored as the current user. Any other login outcome starts
 * the professor screen and finishes the activity. The photo flow scales the picked or captured
 * picture, shows it in the header and uploads a temp copy.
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
import com.galvimex.andunss.settings.Settings;
import com.galvimex.andunss.views.RoundedAsyncImageView;

import java.io.File;

public class TeachersHomeFragment extends NetcoDataFragment {
	
	/**
	 * Request codes matched in onActivityResult; the camera and gallery codes lead to the same
	 * photo handling.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0;
	private static final int REQUEST_CODE_I_PLAY = 1;
	private static final int REQUEST_CODE_ORGANIZE = 2;
	private static final int REQUEST_CODE_IMPORT_PHOTO = 3;
	
	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_profil;
	}

	/**
	 * Filled by GET_PROFILE; null until a profile arrives.
	 */
	private Profile profile;
	private View profileLayout;
	/**
	 * Header view and its photo, kept so the callbacks can update them after onViewCreated.
	 */
	private RoundedAsyncImageView profilePhoto;
	
	/**
	 * Target file given to the camera intent; set only in onTakePhoto and saved across recreation.
	 */
	private File photo;
	private static final String SAVED_PHOTO = "photo";
	
	/**
	 * No arguments are passed, so a rebuilt instance needs nothing restored except the saved photo
	 * file.
	 */
	public static TeachersHomeFragment newInstance(final Context context) {
		return (TeachersHomeFragment) Fragment.instantiate(context,
				TeachersHomeFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Settings.getUserInfo(getActivity());
		return View.inflate(getActivity(), R.layout.fgt_teachers_home, null);
	}
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Brings back the camera target, so a camera result delivered after recreation can still
		// be read.
		if (savedInstanceState != null) {
			photo = (File) savedInstanceState.getSerializable(SAVED_PHOTO);
		}
		// The chosen place returns under "place" and opens AddEventFragment in onActivityResult.
		view.findViewById(R.id.organiser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = IntentActionHelper.getPlacesIntent(getActivity());
				startActivityForResult(i, REQUEST_CODE_ORGANIZE);
			}
		});
		view.findViewById(R.id.calendar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						addFragment(CalendarFragment.newInstance(getActivity(), true));
					}
				});
		view.findViewById(R.id.balance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((SlidingMenuActivity) getActivity())
						.addFragment(TeacherStatsFragment.newInstance(
								getActivity()));
			}
		});
		view.findViewById(R.id.lol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				addFragment(LolTeacherFragment.newInstance(getActivity()));
			}
		});
		view.findViewById(R.id.change_avatar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final DialogSelectPhotoFragment dialog = DialogSelectPhotoFragment.newInstance(getActivity());
				// The dialog reports only the choice; each callback starts its own activity for
				// result.
				dialog.setOnActionListener(new DialogSelectPhotoFragment.OnActionListener() {
					
					@Override
					public void onTakePhoto() {
						// A new temp file for every capture, so earlier shots are not overwritten.
						photo = BitmapHelper.getTempFile();
						Intent i = IntentActionHelper.getCameraIntent(getActivity(), photo);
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
		view.findViewById(R.id.communicate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SlidingMenuActivity) getActivity()).addFragment(CommunicateFragment.newInstance(getActivity()));
			}
		});
		profileLayout = getView().findViewById(R.id.profil);
		profilePhoto = (RoundedAsyncImageView) profileLayout.findViewById(R.id.photo);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen re-checks the login and reloads
		// the profile.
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
			// 200 and 400 both continue to the profile request; any other code sends the user to
			// the professor screen with the server's message.
			if (result.getResultCode() == 200 || result.getResultCode() == 400) {
				loadRequest(WORKER_TYPE.GET_PROFILE);
			} else {
				startActivity(IntentActionHelper
						.getProfessorActivityActionIntent(getActivity()));
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.USER_LOGIN,
						result.getResultCode()));
				getActivity().finish();
			}
		} else if (type == WORKER_TYPE.GET_PROFILE) {
			final GetProfileResult result = data.getParcelable("result");
			// A missing result or profile leaves the header unchanged.
			if (result != null) {
				profile = result.getProfile();
				if (profile != null) {
					Settings.setCurrentUserId(getActivity(), profile.getId());
					UIHelper.updateProfileLayout(profile, profileLayout);
				}
			}
		} else if (type == WORKER_TYPE.UPLOAD_USER_PHOTO) {
			final UploadPhotoResult result = data.getParcelable("result");
			if (result != null) {
				// Any result code becomes a message through ErrorCodeHelper; only a null result
				// falls back to the generic upload error.
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.UPLOAD_USER_PHOTO, result.getResultCode()));
			} else {
				showToast(R.string.upload_photo_error_message);
			}
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE type, Bundle data) {
		// Errors from other request types, such as GET_PROFILE, are ignored.
		if (type == WORKER_TYPE.UPLOAD_USER_PHOTO) {
			showToast(R.string.upload_photo_error_message);
		} else if (type == WORKER_TYPE.USER_LOGIN) {
			// Unlike the success path, this always shows the generic auth failure message rather
			// than a code-specific one.
			startActivity(IntentActionHelper.getProfessorActivityActionIntent(getActivity()));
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
		if (requestCode == REQUEST_CODE_ORGANIZE && resultCode == Activity.RESULT_OK) {
			final Place place = data.getParcelableExtra("place");
			((SlidingMenuActivity)getActivity()).addFragment(AddEventFragment.newInstance(getActivity(), place));
		} else if ((requestCode == REQUEST_CODE_TAKE_PHOTO || requestCode == REQUEST_CODE_IMPORT_PHOTO) && resultCode == Activity.RESULT_OK) {
			// Example: a gallery pick with a readable path uses that path; a camera result yields
			// none, so it falls back to the saved photo file. Results other than RESULT_OK skip
			// this branch.
			String fileName = BitmapHelper.getPicturePath(getActivity(), data);
			// A gallery picture without a readable path is left. The camera returns no usable
			// path, so the file passed to it is used instead.
			if (fileName == null && requestCode == REQUEST_CODE_IMPORT_PHOTO) {
				return;
			}
			if (fileName == null) {
				fileName = photo.getPath();
			}
			// The bitmap is shown immediately, but it is uploaded only if it could be saved to a
			// temp file.
			Bitmap b = BitmapHelper.getNormalPhoto(fileName);
			final File file = BitmapHelper.saveBitmapToTmpFile(b);
			profilePhoto.setImageBitmap(b);
			if (file != null) {
				loadRequest(WORKER_TYPE.UPLOAD_USER_PHOTO, RequestManagerHelper.getUploadUserPhotoBundle(file.getPath()));
			}
		}
	}
}
