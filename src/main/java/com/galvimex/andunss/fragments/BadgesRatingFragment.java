/*
 * Shows the badges ranking from BadgesRatingAdapter in a list. Tapping a row of type
 * ITEM_TYPE_REDUCTION_BUTTON switches the adapter to expanded. No request is sent, so the answer
 * callbacks are empty.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.BadgesRatingAdapter;
import com.galvimex.andunss.data.DataService;

/**
 * The badges ranking; its "show all" row expands the list.
 */
public class BadgesRatingFragment extends NetcoDataFragment {

    public static BadgesRatingFragment newInstance(Context context) {
        return (BadgesRatingFragment) Fragment.instantiate(context, BadgesRatingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // Final so the click listener can reach the same adapter the list shows.
        final BadgesRatingAdapter adapter = new BadgesRatingAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is asked of the adapter by position, so any row of that type expands
                // the list and other rows do nothing.
                if (adapter.getItemViewType(position) == BadgesRatingAdapter.ITEM_TYPE_REDUCTION_BUTTON) {
                    adapter.setExpanded(true);
                    // Without this, the list keeps its old row count and views until something
                    // else refreshes it.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return list;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_badges;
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
