/*
 * Supplies the player title to the shared star rating dialog; the stars and the listener come from
 * DialogRateFragment.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * Asks for the rating of a player.
 */
public class DialogPlayerRateFragment extends DialogRateFragment {

    /**
     * Returned as the base type so callers can set the rating listener without a cast.
     */
    public static DialogRateFragment newInstance(Context context) {
        return (DialogRateFragment) Fragment.instantiate(context, DialogPlayerRateFragment.class.getName());
    }

    @Override
    protected int getTitle() {
        return R.string.rate_player;
    }
}
