/*
 * Web screen showing a guide whose address and display mode come from its arguments; the base
 * class loads whatever getUrl returns.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UserGuideFragment extends WebViewFragment {
	
	@Override
	protected int getRibbonMenuId() {
		// No ribbon entry is tied to this screen.
		return 0;
	}
	
	final String googleDocEmbedded = "http://docs.google.com/gview?embedded=true&url=";

	public static UserGuideFragment newInstance(final Context context, final Bundle data) {
		return (UserGuideFragment) Fragment.instantiate(context, UserGuideFragment.class.getName(), data);
	}
	@Override
	protected String getUrl() {
		// With "what" equal to 1, the "url" argument is used directly after a space. Any other
		// value, including a missing one read as 0, wraps it in the Google Docs embedded viewer.
		return (getArguments().getInt("what") == 1 ? " " : googleDocEmbedded) + getArguments().getString("url");
	}
}
