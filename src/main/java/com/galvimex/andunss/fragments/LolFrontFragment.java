/*
 * Shows the front of a licence card. On view creation it requests the licence, adding a user id
 * when the host activity implements LolInterFace and returns one. The GET_LICENSE result fills the
 * text fields, photo and barcode. The licence is kept in a field so that updateUI can run both
 * right after the request and from the success callback, and it does nothing until the view and
 * the licence both exist. Tapping the barcode opens it in a dialog, and any request failure shows
 * a toast.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.model.GetLicenseResult;
import com.galvimex.andunss.model.License;
import com.galvimex.andunss.utils.LolInterFace;
import com.galvimex.andunss.views.BarcodeView;
import com.galvimex.asyncimageview.AsyncImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LolFrontFragment extends NetcoDataFragment {

	/**
	 * Set only by the GET_LICENSE success callback; while it is null, updateUI returns without
	 * touching the view.
	 */
	private License license;

	/**
	 * Built through Fragment.instantiate with no argument bundle, so everything the fragment needs
	 * comes from the host activity or from the request result.
	 */
	public static LolFrontFragment newInstance(Context context) {
		return (LolFrontFragment) Fragment.instantiate(context, LolFrontFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_lol_front, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle params = new Bundle();
		// If the host does not implement LolInterFace, or returns a null id, the request is sent
		// with an empty bundle.
		if(getActivity() instanceof LolInterFace) {
			String userId = ((LolInterFace) getActivity()).getLicenceUserId();
			if(userId != null)
				params.putString(GetLicenseWorker.USER_ID, userId);
		}
		loadRequest(DataService.WORKER_TYPE.GET_LICENSE, params);
		// With a fresh instance the licence is still null here, so this draws only when the field
		// already holds a licence from an earlier result, as when the view is rebuilt on the same
		// instance.
		updateUI();
	}

	private void updateUI() {
		// The result can arrive after the view is gone, and updateUI also runs before any result
		// exists; both cases leave the screen untouched.
		if(getView() == null || license == null) {
			return;
		}
		AsyncImageView photo = (AsyncImageView) getView().findViewById(R.id.photo);
		photo.setUrl(license.getPhotoUrl());
		TextView first_name = (TextView) getView().findViewById(R.id.first_name);
		TextView last_name = (TextView) getView().findViewById(R.id.last_name);
		TextView birthday = (TextView) getView().findViewById(R.id.birthday);
		TextView licence_no = (TextView) getView().findViewById(R.id.licence_no);
		TextView creation_date = (TextView) getView().findViewById(R.id.creation_date);
		TextView category = (TextView) getView().findViewById(R.id.category);
		TextView assurance = (TextView) getView().findViewById(R.id.assurance);
		TextView location = (TextView) getView().findViewById(R.id.location);

		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		first_name.setText(license.getFirstName());
		last_name.setText(license.getLastName());
		birthday.setText(license.getBirthdate());
		licence_no.setText(license.getMembershipId());
		creation_date.setText(license.getJoinDate());
		category.setText(license.getCategory());
		assurance.setText(license.getInsuranceType());
		// The location text is whatever the establishment object's toString returns.
		location.setText(license.getEstablishment().toString());

		// For example, membership id "4567" becomes the barcode "000000004567"; the id must parse
		// as a long, or parseLong throws NumberFormatException.
		BarcodeView barcode_view = (BarcodeView) getView().findViewById(R.id.barcode);
		// The barcode is the membership id padded to 12 digits
		final String barcode = String.format("%012d", Long.parseLong(license.getMembershipId()));
		barcode_view.setBarcode(barcode);

		// The listener captures the barcode string built in this call, so the dialog always shows
		// the value drawn on screen, and each updateUI call replaces the previous listener.
		barcode_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFragment dialogFragment = DialogLolBarcodeFragment.newInstance(getActivity(), barcode);
				dialogFragment.show(getFragmentManager(), "dialog");
			}
		});
	}
	
	@Override
    protected int getRibbonMenuId() {
	    return R.id.ribbon_menu_lol;
    }

	@Override
	protected View getActionBar() {
		return null;
	}
	
	
	
	
	@Override
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE taskCode, Bundle resultData) {
		if (taskCode == DataService.WORKER_TYPE.GET_LICENSE) {
			// The worker result is read from the "result" key; callbacks for any other task code
			// are ignored here.
			GetLicenseResult res = resultData.getParcelable("result");
			license = res.getLicense();
			updateUI();
		}
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE taskCode, Bundle resultData) {
		// Failures are not told apart by task code, so every error shows the same licence error
		// toast.
		Log.e("ERROR", "onRequestFinishedError LOLFRONTFRAGMENT");
		showToast(R.string.lol_error);
	}
}
