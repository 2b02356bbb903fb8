/*
 * Lets the user invite other users to one event. A child search fragment lists users, and a radio
 * group switches what that search matches on. Picking a user opens a confirmation dialog, and
 * confirming sends an invite request that pairs the event id from the arguments with that user's
 * id. The reply comes back through onRequestFinishedSuccess. Both listeners in onViewCreated rely
 * on onCreateView having already set the child search fragment.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.data.workers.UserSearchByWorker;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.model.EventInviteResult;
import com.galvimex.andunss.model.Profile;

public class InviteFriendsFragment extends NetcoDataFragment {

	/**
	 * The event id is read from the arguments when the invite is sent rather than copied into a
	 * field, so it is still there after the system rebuilds the fragment.
	 */
	private static final String ARGS_EVENT_ID = "event_id";
	private static final String TAG_USER_SEARCH_FRAGMENT = "user_search";

	private UserSearchByFragment userSearchFragment;

	public static InviteFriendsFragment newInstance(Context context, int eventId) {
		Bundle args = new Bundle();
		args.putInt(ARGS_EVENT_ID, eventId);
		return (InviteFriendsFragment) instantiate(context, InviteFriendsFragment.class.getName(), args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only a fresh start creates and adds the search fragment. After a rebuild the child
		// fragment manager has already restored it, so it is looked up by tag and the field points
		// at the instance actually on screen.
		if (savedInstanceState == null) {
			userSearchFragment = UserSearchByFragment.newInstance(getActivity());
			getChildFragmentManager().beginTransaction().replace(R.id.search_container, userSearchFragment, TAG_USER_SEARCH_FRAGMENT).commit();
		}
		else {
			userSearchFragment = (UserSearchByFragment) getChildFragmentManager().findFragmentByTag(TAG_USER_SEARCH_FRAGMENT);
		}
		// The commit above runs asynchronously, after this layout with its search container has
		// been returned.
		return View.inflate(getActivity(), R.layout.fgt_invite_friends, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RadioGroup group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the id of the chosen radio button. Any other id leaves the current
				// search type unchanged.
				switch (checkedId) {
					case R.id.sport:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.SPORT);
						break;
					case R.id.establishment:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.ESTABLISHMENT);
						break;
					case R.id.zipcode:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.ZIP_CODE);
						break;
					default:
						break;
				}
			}
		});

		userSearchFragment.setOnItemClickListener(new UserSearchFragment.OnItemClickListener() {

			@Override
			public void onClick(final Profile profile) {
				DialogConfirmFragment dialog = DialogConfirmFragment.newInstance(getActivity(), getString(R.string.invite_confirm,
						profile.getFirstName(), profile.getLastName()));
				dialog.setOnDialogListener(new DialogConfirmFragment.OnDialogListener() {

					@Override
					public void onSubmit() {
						// The request runs asynchronously, and its outcome arrives in
						// onRequestFinishedSuccess under the EVENT_INVITE worker type.
						loadRequest(DataService.WORKER_TYPE.EVENT_INVITE, RequestManagerHelper.getEventInviteBundle(getArguments().getInt(
								ARGS_EVENT_ID), profile.getId()));
					}

					@Override
					public void onCancel() {
						// do nothing
					}
				});
				showDialog(dialog);
			}
		});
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
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
		// Replies for other worker types are ignored, and a missing result shows nothing at all.
		if (workerType == DataService.WORKER_TYPE.EVENT_INVITE) {
			EventInviteResult result = payload.<EventInviteResult> getParcelable("result");
			if (result != null) {
				// A data code of 0 means the invite went through. Any other code is mapped to a
				// message by ErrorCodeHelper, together with the worker type.
				if (result.getData() == 0) {
					showDialog(DialogSuccessFragment.newInstance(getActivity(), getString(R.string.invite_success)));
				}
				else {
					showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.EVENT_INVITE, result.getData()));
				}
			}
		}
	}

	/**
	 * An invite that fails at the request level shows nothing to the user.
	 */
	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {

	}

	/**
	 * Leaving the invite screen also pops the finished event form under it, which then opens the
	 * event's page. A screen rebuilt for a configuration change pops nothing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!getActivity().isChangingConfigurations()) {
			getFragmentManager().popBackStack();
		}
	}
}
