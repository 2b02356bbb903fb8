/*
 * Lists one user's ranked results, keeping entries whose type is "physic", inside the teacher test
 * layout. newInstance puts the user id into the arguments. onViewCreated attaches a new
 * ResultsAdapter and requests results by rank for that id, which makes the base class show its
 * loading dialog. onRequestFinishedSuccess filters a GET_RESULTS_BY_RANK answer into the adapter,
 * and errors are ignored. onStart in the base class uses getRibbonMenuId to mark the ribbon item.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.ResultsAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetResultsByRankResult;
import com.galvimex.andunss.model.Result;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherStatsTestFragment extends NetcoDataFragment {

    private final static String ARGS_USER_ID = "user_id";
    private ResultsAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass view is dropped; this unparented inflation is what gets shown.
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_my_stats_teacher_test, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = (ListView) view.findViewById(R.id.list);
        // Shown by the ListView whenever the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.empty));

        adapter = new ResultsAdapter();
        list.setAdapter(adapter);

        // getArguments is only non-null when created via newInstance; a missing key gives 0.
        int userId = getArguments().getInt(ARGS_USER_ID);
        loadRequest(DataService.WORKER_TYPE.GET_RESULTS_BY_RANK, RequestManagerHelper.getResultsByRankBundle(userId));
    }


    public static MyTeacherStatsTestFragment newInstance(Context context, int userId){
        Bundle args = new Bundle();
        args.putInt(ARGS_USER_ID, userId);
        return (MyTeacherStatsTestFragment) instantiate(context,
                MyTeacherStatsTestFragment.class.getName(), args);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_fit;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE worker_type, Bundle resultData) {
        if (worker_type == DataService.WORKER_TYPE.GET_RESULTS_BY_RANK) {
            GetResultsByRankResult result = resultData.getParcelable("result");
            // Answers for other worker types, or with no "result", leave the list untouched.
            if (result != null){
                adapter.updateList(filter(result.getResults()));
            }
        }
    }

    /**
     * Returns null for null input, else a new list in original order; [physic, physic, quiz] gives
     * two.
     */
    private List<Result> filter(List<Result> results){
        List<Result> items = null;
        if (results != null){
            items = new ArrayList<Result>();
            for (Result item : results){
                if (item.getType().equals("physic")){
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE worker_type, Bundle resultData) {
    }
}
