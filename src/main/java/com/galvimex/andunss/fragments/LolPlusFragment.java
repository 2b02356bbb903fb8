/*
 * Creates an empty frame with a fixed id and places LolFrontFragment into it as a child fragment.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvimex.andunss.R;

/**
 * The licence card beside the licence home: it holds LolFrontFragment.
 */
public class LolPlusFragment extends Fragment {

    public static LolPlusFragment newInstance(Context context) {
        return (LolPlusFragment) Fragment.instantiate(context, LolPlusFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // This id is the container the child transaction targets, and the child fragment manager
        // finds the frame by it.
        frame.setId(R.id.lol_card);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the child by itself, so adding only
        // on a fresh start avoids two copies in the frame.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.lol_card, LolFrontFragment.newInstance(getActivity())).commit();
        }
    }
}
