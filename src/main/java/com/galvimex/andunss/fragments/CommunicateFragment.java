/*
 * Builds a vertical pair of buttons in code. One adds the messages screen and the other the
 * gallery of the current user, both through the hosting SlidingMenuActivity.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.settings.Settings;

/**
 * The "communicate" hub of the homes: messages and the photo gallery.
 */
public class CommunicateFragment extends NetcoDataFragment {

    public static CommunicateFragment newInstance(Context context) {
        return (CommunicateFragment) Fragment.instantiate(context, CommunicateFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The host activity must be a SlidingMenuActivity, or the casts in both clicks fail.
        Button messages = new Button(getActivity());
        messages.setText(R.string.communicate_messages);
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingMenuActivity) getActivity()).addFragment(MessagesFragment.newInstance(getActivity()));
            }
        });
        Button gallery = new Button(getActivity());
        gallery.setText(R.string.ribbon_gallery);
        // The user id is read at tap time, so it is whoever is the current user then, not when the
        // view was built.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingMenuActivity) getActivity()).addFragment(
                        GalleryFragment.newInstance(getActivity(), Settings.getCurrentUserId(getActivity())));
            }
        });
        // The order of addView sets the order on screen: messages above gallery.
        layout.addView(messages);
        layout.addView(gallery);
        return layout;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_profil;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    /**
     * Both callbacks are empty because this screen loads nothing.
     */
    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
