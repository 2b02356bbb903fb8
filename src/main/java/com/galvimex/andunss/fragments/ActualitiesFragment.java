package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.ActualitiesAdapter;
import com.galvimex.andunss.data.DataService;

/**
 * The activity feed (ribbon "actualities"): the rows of ActualitiesAdapter.
 */
public class ActualitiesFragment extends NetcoDataFragment {

    public static ActualitiesFragment newInstance(Context context) {
        return (ActualitiesFragment) Fragment.instantiate(context, ActualitiesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ActualitiesAdapter());
        return list;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_actualities;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
