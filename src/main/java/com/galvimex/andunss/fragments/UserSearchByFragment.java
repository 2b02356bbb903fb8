/*
 * User search sent as a USER_SEARCH_BY request that carries the query and a criterion: sport,
 * establishment or zip code. The criterion starts as SPORT. Changing it updates the input hint and
 * reruns the search through the parent's update, so results always match the shown hint.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.data.workers.UserSearchByWorker.SearchType;

public class UserSearchByFragment extends UserSearchFragment {
	
	/**
	 * Sent with every query; changed only through setSearchType.
	 */
	private SearchType searchType = SearchType.SPORT;

	public static UserSearchByFragment newInstance(final Context context) {
		return (UserSearchByFragment) Fragment.instantiate(context, UserSearchByFragment.class.getName());
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setInputHint();
	}
	
	public void setSearchType(final SearchType searchType) {
		this.searchType = searchType;
		setInputHint();
		// The hint is set before update, so the field already shows the new criterion when the
		// search reruns.
		update();
	}
	private void setInputHint() {
		// A criterion without a case here would keep whatever hint was set last.
		switch (searchType) {
		case SPORT:
			setInputHint(R.string.user_search_by_sport_hint);
			break;
		case ESTABLISHMENT:
			setInputHint(R.string.user_search_by_establishment_hint);
			break;
		case ZIP_CODE:
			setInputHint(R.string.user_search_by_zipcode_hint);
			break;
		}
	}
	@Override
	protected void doSearch(String query) {
		// The current searchType is read at send time, so a query uses whichever criterion was set
		// last.
		loadRequest(WORKER_TYPE.USER_SEARCH_BY, RequestManagerHelper.getUserSearchByBundle(query, searchType));
	}
}
