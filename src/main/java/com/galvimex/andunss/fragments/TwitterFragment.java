/*
 * Web screen that loads the community Twitter page, whose address comes from a string resource,
 * and is tied to the Twitter ribbon entry.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

public class TwitterFragment extends WebViewFragment {

	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_twitter;
	}
	
	public static TwitterFragment newInstance(final Context context) {
		return (TwitterFragment) Fragment.instantiate(context, TwitterFragment.class.getName());
	}
	@Override
	protected String getUrl() {
		return getString(R.string.twitter_community_url);
	}
}
