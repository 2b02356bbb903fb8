/*
 * Lists the tips from a string-array resource in plain one-line rows. It sends no request, so both
 * answer callbacks stay empty.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;

/**
 * My Fit advice: one tip a row.
 */
public class AdvicesFragment extends NetcoDataFragment {

    public static AdvicesFragment newInstance(Context context) {
        return (AdvicesFragment) Fragment.instantiate(context, AdvicesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // The array is read each time the view is built, so it follows the resources of the
        // current configuration, such as the device language.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.advices)));
        return list;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_fit;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    /**
     * Empty, because nothing in this fragment calls loadRequest.
     */
    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
