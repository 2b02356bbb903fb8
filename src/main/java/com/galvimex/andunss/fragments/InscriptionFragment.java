/*
 * Registers a new non-licence student account. onViewCreated binds the form, wires the two buttons
 * and requests the list of all sports; the sports answer rebuilds sportsList with one row per
 * sport. Pressing validate runs validate(), then builds a Profile with its Establishment and
 * checked sports, keeps a UserInfo for later and sends a USER_CREATE request. When creation
 * returns code 0 the UserInfo is stored in Settings, the non-licence students screen is started
 * and the current activity is finished. The already-registered button switches to
 * NonLicenceConnectionFragment instead.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.adapters.SportsAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.Category;
import com.galvimex.andunss.model.Establishment;
import com.galvimex.andunss.model.GetAllSportsResult;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.Sport;
import com.galvimex.andunss.model.UserCreateResult;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.galvimex.andunss.utils.DateTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class InscriptionFragment extends NetcoDataFragment {

	public static InscriptionFragment newInstance(Context context) {
		return (InscriptionFragment) Fragment.instantiate(context, InscriptionFragment.class.getName());
	}

	private RadioGroup gender;

	private EditText firstname, lastname, birthday, zipcode, city, institute, mail, password;

	private LinearLayout sportsList;

	private UserInfo userInfo;

	private SportsAdapter sportsAdapter;

	@Override
	protected int getRibbonMenuId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fgt_inscription, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		gender = (RadioGroup) view.findViewById(R.id.gender);
		firstname = (EditText) view.findViewById(R.id.inscription_name);
		lastname = (EditText) view.findViewById(R.id.surname);
		city = (EditText) view.findViewById(R.id.city);
		zipcode = (EditText) view.findViewById(R.id.postal_code);
		institute = (EditText) view.findViewById(R.id.institute);
		mail = (EditText) view.findViewById(R.id.mail);
		password = (EditText) view.findViewById(R.id.inscription_password);
		birthday = (EditText) view.findViewById(R.id.birthday);
		// DateTextWatcher is attached to the birthday field, whose text is later sent as typed
		// through setBirthdate.
		birthday.addTextChangedListener(new DateTextWatcher(birthday));

		sportsList = (LinearLayout) view.findViewById(R.id.sports);
		sportsAdapter = new SportsAdapter(R.layout.item_sport_2);

		final Button validateButton = (Button) view.findViewById(R.id.inscription_validate);
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					final Profile profile = new Profile();
					profile.setFirstName(firstname.getText().toString());
					profile.setLastName(lastname.getText().toString());
					profile.setBirthdate(birthday.getText().toString());
					// Gender is encoded as 1 when the men radio button is checked and 2 otherwise,
					// including when no button is checked at all.
					profile.setGender((gender.getCheckedRadioButtonId() == R.id.men) ? 1 : 2);
					profile.setEmail(mail.getText().toString());
					profile.setPassword(password.getText().toString());

					final Establishment etablishment = new Establishment();
					etablishment.setName(institute.getText().toString());
					etablishment.setCity(city.getText().toString());
					etablishment.setZipCode(zipcode.getText().toString());

					profile.setEstablishment(etablishment);
					profile.setSports(getChechedSports());

					// Only the email, the password and the STUDENT_NON_LICENCE type are kept in
					// userInfo. It is saved to Settings if creation returns code 0.
					userInfo = new UserInfo();
					userInfo.setEmail(mail.getText().toString());
					userInfo.setPassword(password.getText().toString());
					userInfo.setType(UserType.STUDENT_NON_LICENCE);

					loadRequest(WORKER_TYPE.USER_CREATE, RequestManagerHelper.getUserCreateBundle(profile));
				}
			}
		});

		final Button alreadyRegisteredButton = (Button) view.findViewById(R.id.already_registered);
		alreadyRegisteredButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alreadyRegisteredAction();
			}
		});

		// Sports are fetched as soon as the view exists. Until the answer arrives sportsList has
		// no checkboxes, so validate fails on the missing-sports check.
		loadRequest(WORKER_TYPE.GET_ALL_SPORTS);
	}

	protected void alreadyRegisteredAction() {
		((NetcoActivity) getActivity()).addFragment(NonLicenceConnectionFragment.newInstance(getActivity()));
	}

	/**
	 * Fields are checked in form order and only the first empty one is reported. For example, a
	 * filled firstname with an empty lastname toasts registration_nolastname and returns false
	 * without looking further.
	 */
	private boolean validate() {
		boolean res = false;

		if (firstname.getText().length() == 0) {
			showToast(R.string.registration_nofirstname);
		} else if (lastname.getText().length() == 0) {
			showToast(R.string.registration_nolastname);
		} else if (birthday.getText().length() == 0) {
			showToast(R.string.registration_nobirthdate);
		} else if (city.getText().length() == 0) {
			showToast(R.string.registration_noestablishmentcity);
		} else if (zipcode.getText().length() == 0) {
			showToast(R.string.registration_nozipcode);
		} else if (institute.getText().length() == 0) {
			showToast(R.string.registration_noestablishmentname);
		} else if (mail.getText().length() == 0) {
			showToast(R.string.registration_noemail);
		} else if (password.getText().length() == 0) {
			showToast(R.string.registration_nopassword);
		} else if (getChechedSports().size() == 0) {
			showToast(R.string.registration_nosports);
		} else {
			res = true;
		}

		return res;
	}

	@Override
	protected View getActionBar() {
		return null;
	}

	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
		if (workerType == WORKER_TYPE.USER_CREATE) {
			final UserCreateResult result = payload.getParcelable("result");
			if (result != null) {
				// The message from ErrorCodeHelper is shown for every result code, including
				// success code 0, before deciding whether to continue.
				showToast(ErrorCodeHelper.getError(WORKER_TYPE.USER_CREATE, result.getResultCode()));
				if (result.getResultCode() == 0) {
					Settings.setUserInfo(getActivity(), userInfo);
					startActivity(IntentActionHelper.getNonLicenceStudentsActivityActionIntent(getActivity()));
					getActivity().finish();
				}
			} else {
				showToast(R.string.registration_error);
			}
		} else if (workerType == WORKER_TYPE.GET_ALL_SPORTS) {
			final GetAllSportsResult result = payload.getParcelable("result");
			if ((result != null) && (result.getCategories() != null)) {
				// Categories are flattened into one list in their order. For example, categories
				// {football, rugby} and {swimming} give [football, rugby, swimming].
				final List<Sport> sports = new ArrayList<Sport>();
				for (Category category : result.getCategories()) {
					sports.addAll(category.getSports());
				}
				sportsAdapter.updateList(sports);
				// Old rows are removed before one view per adapter position is added, so child i
				// of sportsList matches adapter item i, which getChechedSports relies on.
				sportsList.removeAllViews();
				for (int i = 0; i < sportsAdapter.getCount(); i++) {
					sportsList.addView(sportsAdapter.getView(i, null, sportsList));
				}
			}
		}
	}

	/**
	 * Reads the checkboxes back by index and maps each checked one to the adapter item at the same
	 * position. For example, with rows [football, rugby, swimming] and only row 1 checked it
	 * returns [rugby]. Each child is cast to CheckBox, so item_sport_2 has to inflate to a
	 * CheckBox.
	 */
	private List<Sport> getChechedSports() {
		List<Sport> result = new ArrayList<Sport>();
		CheckBox checkBox;
		for (int i = 0; i < sportsList.getChildCount(); i++) {
			checkBox = (CheckBox) sportsList.getChildAt(i);
			if (checkBox.isChecked()) {
				result.add(sportsAdapter.getItem(i));
			}
		}
		return result;
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
		showToast(R.string.registration_error);
	}

}
