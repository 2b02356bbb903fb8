/*
 * Lists the sports of all categories in one flat list and, on a tap, sends an ADD_SPORT request
 * with that sport's id. The sports come from a GET_ALL_SPORTS request started when the view is
 * created. The result callback concatenates the categories' sport lists in the order they are
 * returned. The success and error callbacks turn the outcome of an ADD_SPORT request into a toast.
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
import com.galvimex.andunss.adapters.SportsAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.model.AddSportResult;
import com.galvimex.andunss.model.Category;
import com.galvimex.andunss.model.GetAllSportsResult;
import com.galvimex.andunss.model.Sport;

import java.util.ArrayList;
import java.util.List;

public class AddSportFragment extends NetcoDataFragment {

    private SportsAdapter sportsAdapter;

    public static AddSportFragment newInstance(Context context) {
        return (AddSportFragment) Fragment.instantiate(context, AddSportFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return View.inflate(getActivity(), R.layout.fgt_add_sport, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView list = (ListView) view.findViewById(R.id.list);

        sportsAdapter = new SportsAdapter();

        list.setAdapter(sportsAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped sport's id goes into the request, and the reply does not change
                // the list.
                loadRequest(WORKER_TYPE.ADD_SPORT, RequestManagerHelper.getAddSportBundle(sportsAdapter.getItem(position).getId()));
            }
        });

        loadRequest(WORKER_TYPE.GET_ALL_SPORTS);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_lol;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(WORKER_TYPE worker, Bundle data) {
        if (worker == WORKER_TYPE.GET_ALL_SPORTS) {
            GetAllSportsResult sportsResult = (GetAllSportsResult) data.getParcelable("result");

            // A missing result or category list shows a load-failure toast and leaves the list
            // untouched. A sport listed under two categories appears twice, because the lists are
            // joined without removing duplicates.
            if (sportsResult != null && sportsResult.getCategories() != null) {
                List<Sport> allSports = new ArrayList<Sport>();

                for (Category cat : sportsResult.getCategories()) {
                    allSports.addAll(cat.getSports());
                }

                sportsAdapter.updateList(allSports);
            } else {
                showToast(R.string.add_sport_cannot_load_activities);
            }
        } else if (worker == WORKER_TYPE.ADD_SPORT) {
            AddSportResult result = (AddSportResult) data.getParcelable("result");

            if (result != null) {
                // The message is looked up from the result's data value through the ADD_SPORT
                // error mapping, so each reply with a result ends in a toast.
                showToast(ErrorCodeHelper.getError(WORKER_TYPE.ADD_SPORT, result.getData()));
            }
        }
    }

    @Override
    public void onRequestFinishedError(WORKER_TYPE worker, Bundle data) {
        // Only failed ADD_SPORT requests are reported; a failed sports load shows nothing here.
        if (worker == WORKER_TYPE.ADD_SPORT) {
            showToast(R.string.lol_sportaddingerror);
        }
    }
}
