/*
 * Shows a profile's photos in a grid whose header holds a search button, an upload button and a
 * large preview image. The profile id comes from the arguments. Photos are requested on every
 * resume, and the answer fills the adapter and the preview. Tapping a photo makes it the single
 * selection, which the Twitter and Facebook buttons of the action bar then share by its original
 * URL. Choosing a user in the search activity opens a new gallery for that user's profile.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.HFGridView.customcontrols.HFGridView;
import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.GalleryAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.helpers.SharingHelper;
import com.galvimex.andunss.model.GetPhotosResult;
import com.galvimex.andunss.model.Photo;
import com.galvimex.andunss.model.Profile;
import com.galvimex.asyncimageview.AsyncImageView;
import com.zalvetia.android.social.facebook.Facebook;
import com.zalvetia.android.social.twitter.Twitter;

import java.util.List;

public class GalleryFragment extends NetcoDataFragment {

	public static final String PARAM_PROFILE_ID = "PARAM_PROFILE_ID";

	/**
	 * Request code for the user search activity. onActivityResult reacts only when the returned
	 * code matches it and the result is RESULT_OK.
	 */
	public static final int REQUEST_CODE_USER_SEARCH = 0;

	public static GalleryFragment newInstance(Context context, int profileId) {
		final Bundle b = new Bundle();
		b.putInt(PARAM_PROFILE_ID, profileId);
		return (GalleryFragment) Fragment.instantiate(context, GalleryFragment.class.getName(), b);
	}

	private AsyncImageView photoImageView;

	private GalleryAdapter adapter;

	private List<Photo> photos;

	/**
	 * Photo picked in the grid. The share buttons in the action bar use its original URL and show
	 * a toast while it is null.
	 */
	private Photo selectedPhoto;

	private int profileId;

	private Twitter twitter;

	private Facebook facebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The social clients are created with the activity here and released in onDestroy, so they
		// outlive any re-creation of the view in between.
		super.onCreate(savedInstanceState);
		twitter = new Twitter(R.array.twitter);
		twitter.create(getActivity());
		facebook = new Facebook(R.array.facebook);
		facebook.create(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		twitter.destroy();
		facebook.destroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_gallery, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final HFGridView gridView = (HFGridView) findViewById(R.id.grid);
		final View header = View.inflate(getActivity(), R.layout.header_gallery, null);
		header.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(IntentActionHelper.getUserSearchIntent(getActivity()), REQUEST_CODE_USER_SEARCH);
			}
		});
		photoImageView = (AsyncImageView) header.findViewById(R.id.top_image);
		header.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingMenuActivity) getActivity()).showDialog(DialogPhotoFragment.newInstance(getActivity()));
			}
		});

		adapter = new GalleryAdapter();
		// The header is added before any adapter is set. The adapter itself is only attached once
		// the grid reports through its listener that it is ready.
		gridView.addHeaderView(header, null, false);
		gridView.setListener(new HFGridView.HFGridViewListener() {
			@Override
			public void readyToDisposeItems() {
				gridView.setAdapter(adapter);
			}
		});

		adapter.setOnClickListener(new GalleryAdapter.OnClickListener() {
			@Override
			public void onClick(Photo item) {
				// Single selection: every photo is unchecked before the tapped one is checked, and
				// notifyDataSetChanged redraws the grid with the new marks.
				for (Photo photo : photos) {
					photo.setChecked(false);
				}
				item.setChecked(true);
				selectedPhoto = item;
				adapter.notifyDataSetChanged();
			}
		});

		profileId = getArguments().getInt(PARAM_PROFILE_ID);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Photos are requested on each resume rather than once, so the grid is refetched whenever
		// the fragment comes back to the foreground.
		loadRequest(WORKER_TYPE.GET_PHOTOS, RequestManagerHelper.getPhotosBundle(profileId));
	}

	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_gallery;
	}

	@Override
	protected View getActionBar() {
		final View view = View.inflate(getActivity(), R.layout.actionbar_gallery, null);
		view.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPhoto != null) {
					SharingHelper.twitterSharing(getActivity(), twitter, selectedPhoto.getOriginalUrl());
				} else {
					showToast(R.string.gallery_nothing_selected);
				}
			}
		});
		view.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPhoto != null) {
					SharingHelper.facebookSharing(getActivity(), facebook, selectedPhoto.getOriginalUrl());
				} else {
					showToast(R.string.gallery_nothing_selected);
				}
			}
		});
		return view;
	}

	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
		if (workerType == WORKER_TYPE.GET_PHOTOS) {
			GetPhotosResult result = payload.getParcelable("result");
			// The new list replaces the one the click handler iterates. A null list leaves the
			// grid and header untouched; an empty one updates the grid but keeps the previous
			// header image.
			photos = result.getPhotos();
			if (photos != null) {
				adapter.updateList(photos);
				if (!photos.isEmpty()) {
					// The header shows the medium-size image of the first photo only; for example,
					// with three photos just photos.get(0) is used.
					Photo photo = photos.get(0);
					photoImageView.setUrl(photo.getMediumUrl());
				}
			}
		}
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == REQUEST_CODE_USER_SEARCH) && (resultCode == Activity.RESULT_OK)) {
			// The search activity returns the chosen Profile under the extra key "Profile". That
			// profile's gallery is then added as a new fragment through the hosting
			// SlidingMenuActivity.
			Profile profile = data.getParcelableExtra("Profile");
			((SlidingMenuActivity) getActivity()).addFragment(GalleryFragment.newInstance(getActivity(), profile.getId()));
		}
	}

}
