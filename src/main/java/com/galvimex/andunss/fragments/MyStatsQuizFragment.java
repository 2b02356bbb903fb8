/*
 * Lists one user's results, keeping only entries whose type is "quiz". newInstance stores the user
 * id in the arguments, and onViewCreated reads it and sends GET_RESULTS_BY_RANK. The response is
 * filtered and loaded into the adapter. An empty view stands in whenever the adapter has no items.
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

public class MyStatsQuizFragment extends NetcoDataFragment {

    /**
     * Argument key written by newInstance and read in onViewCreated.
     */
    private static final String ARGS_USER_ID = "user_id";

    private ResultsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_my_stats_quiz, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = (ListView) view.findViewById(R.id.list);
        // The empty view shows whenever the adapter is empty, including before the response
        // arrives.
        listView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new ResultsAdapter();
        listView.setAdapter(adapter);

        // The arguments must exist, which newInstance ensures. A missing key yields 0, the Bundle
        // default.
        final int userId = getArguments().getInt(ARGS_USER_ID);
        loadRequest(DataService.WORKER_TYPE.GET_RESULTS_BY_RANK, RequestManagerHelper.getResultsByRankBundle(userId));
    }

    public static MyStatsQuizFragment newInstance(Context context, int userId) {
        final Bundle args = new Bundle();
        args.putInt(ARGS_USER_ID, userId);
        return (MyStatsQuizFragment) instantiate(context, MyStatsQuizFragment.class.getName(), args);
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
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        if (workerType == DataService.WORKER_TYPE.GET_RESULTS_BY_RANK) {
            final GetResultsByRankResult result = payload.getParcelable("result");
            if (result != null) {
                // A null result leaves the list as it was.
                adapter.updateList(filter(result.getResults()));
            }
        }
    }

    /**
     * Returns null for null input. Otherwise it returns a new list holding only results of type
     * "quiz" (case-sensitive), in their original order. For example, [quiz, test, quiz] becomes
     * the two quiz entries.
     */
    private List<Result> filter(List<Result> list) {
        final List<Result> filteredList;

        if (list == null) {
            filteredList = null;
        } else {
            filteredList = new ArrayList<Result>();
            for (Result result : list) {
                if (result.getType().equals("quiz")) {
                    filteredList.add(result);
                }
            }
        }

        return filteredList;
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {}
}
