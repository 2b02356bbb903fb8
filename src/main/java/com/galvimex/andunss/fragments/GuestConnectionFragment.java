/*
 * Logs in a guest parent with a zip code and an establishment name. The validate button checks
 * both fields, prepares a PARENT UserInfo and sends a GUEST_LOGIN request with the two values. A
 * result with code 200 stores that UserInfo and moves to the parents activity. Any other code, a
 * missing result or a failed request ends in an error toast.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.GuestLoginResult;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class GuestConnectionFragment extends NetcoDataFragment {

	public static GuestConnectionFragment newInstance(Context context) {
		return (GuestConnectionFragment) Fragment.instantiate(context, GuestConnectionFragment.class.getName());
	}

	private EditText zipcode, establishment;

	/**
	 * Built from the form when the request is sent, and saved into Settings only once the login
	 * answer carries result code 200.
	 */
	private UserInfo userInfo;

	@Override
	protected int getRibbonMenuId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_guest_connection, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		zipcode = (EditText) view.findViewById(R.id.zipcode);
		establishment = (EditText) view.findViewById(R.id.establishment);

		final Button validateButton = (Button) view.findViewById(R.id.validate);
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					// The UserInfo is filled from the same field values sent in the request,
					// always with type PARENT.
					userInfo = new UserInfo();
					userInfo.setZipcode(zipcode.getText().toString());
					userInfo.setEstablishment(establishment.getText().toString());
					userInfo.setType(UserType.PARENT);

					loadRequest(WORKER_TYPE.GUEST_LOGIN,
							RequestManagerHelper.getGuestLoginBundle(zipcode.getText().toString(),
									establishment.getText().toString()));
				}
			}
		});
	}

	/**
	 * Checks zipcode first, then establishment, and toasts only for the first empty field. For
	 * example, when both are empty only the zipcode message appears and false is returned.
	 */
	private boolean validate() {
		boolean res = false;

		if (zipcode.getText().length() == 0) {
			showToast(R.string.registration_nozipcode);
		} else if (establishment.getText().length() == 0) {
			showToast(R.string.registration_noestablishmentname);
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
		if (workerType == WORKER_TYPE.GUEST_LOGIN) {
			GuestLoginResult userLoginResult = payload.getParcelable("result");
			if (userLoginResult != null) {
				if (userLoginResult.getResultCode() == 200) {
					// On success the stored info is persisted, the parents screen is started and
					// the hosting activity is finished, so the login screen is not left behind it.
					Settings.setUserInfo(getActivity(), userInfo);
					startActivity(IntentActionHelper
							.getParentsActivityActionIntent(getActivity()));
					getActivity().finish();
				} else {
					showToast(R.string.error_parent_combinaison);
				}
			} else {
				showToast(R.string.login_guesterror);
			}
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
		showToast(R.string.login_guesterror);
	}
}
