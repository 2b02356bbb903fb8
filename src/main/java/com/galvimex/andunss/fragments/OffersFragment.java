/*
 * Fills in the two values the web view screen asks for, a page address and a ribbon menu id, and
 * builds instances through the fragment factory.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

public class OffersFragment extends WebViewFragment {

    public static OffersFragment newInstance(final Context context) {
        return (OffersFragment) Fragment.instantiate(context, OffersFragment.class.getName());
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected int getRibbonMenuId() {
        return 0;
    }
}
