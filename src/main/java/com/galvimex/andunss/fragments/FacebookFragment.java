/*
 * Opens the address held in the facebook_community_url string resource in the inherited web view,
 * and reports ribbon_menu_facebook as its ribbon menu id.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

public class FacebookFragment extends WebViewFragment {

	public static FacebookFragment newInstance(Context context) {
		return (FacebookFragment) Fragment.instantiate(context, FacebookFragment.class.getName());
	}

	@Override
	protected String getUrl() {
		return getString(R.string.facebook_community_url);
	}

	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_facebook;
	}

}
