/*
 * Shows a list and asks for GET_AS_NEWS each time its view is built. The answer's articles are
 * kept in the news field, and a tapped row opens the article at that index in a details fragment
 * added through addFragment.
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
import com.galvimex.andunss.adapters.ActualitiesAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetNewsResult;
import com.galvimex.andunss.model.News;

import java.util.List;

/**
 * The activity feed (ribbon "actualities"): the rows of ActualitiesAdapter over the news of
 * GET_AS_NEWS; a row opens that news in ActualitiesDetailsFragment.
 */
public class ActualitiesFragment extends NetcoDataFragment {
    /**
     * Null until the first successful answer; each later answer replaces it whole.
     */
    private List<News> news;

    public static ActualitiesFragment newInstance(Context context) {
        return (ActualitiesFragment) Fragment.instantiate(context, ActualitiesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ActualitiesAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps that come before the answer arrives and rows beyond the article
                // count. With 10 articles, positions 0 to 9 open and anything else is ignored.
                if (news != null && position < news.size()) {
                    addFragment(ActualitiesDetailsFragment.newInstance(getActivity(), news.get(position)));
                }
            }
        });
        // Sent from onCreateView, so rebuilding this screen's view sends the request again.
        loadRequest(DataService.WORKER_TYPE.GET_AS_NEWS, RequestManagerHelper.getNewsBundle(1, 10));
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
        // Only one request type is loaded here, so workerType isn't checked. The result is the
        // parcelable NetcoWorker stores under RECEIVER_RESULT.
        GetNewsResult result = payload.getParcelable(RequestManagerHelper.RECEIVER_RESULT);
        news = result.getArticles();
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
