/*
 * Shows a list of news items in a swipeable pager, opened on the item at the given index.
 * newInstance copies the list into the arguments, and onCreateView hands it to NewsPagerAdapter
 * together with the child fragment manager, which builds one page per item. The screen sends no
 * requests, so both request callbacks do nothing.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.NewsPagerAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * The news one page each (ActualitiesDetailsFragment), opened at the given one.
 */
public class NewsPagerFragment extends NetcoDataFragment {
    private static final String ARGS_NEWS = "news";
    private static final String ARGS_POSITION = "position";

    public static NewsPagerFragment newInstance(Context context, List<News> news, int position) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores parcelable lists only in that type;
        // later changes to the caller's list are not seen here.
        args.putParcelableArrayList(ARGS_NEWS, new ArrayList<News>(news));
        args.putInt(ARGS_POSITION, position);
        return (NewsPagerFragment) Fragment.instantiate(context, NewsPagerFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        // The pager needs an id of its own so that its fragment adapter can tag and restore the
        // pages.
        pager.setId(View.generateViewId());
        List<News> news = getArguments().getParcelableArrayList(ARGS_NEWS);
        pager.setAdapter(new NewsPagerAdapter(getActivity(), getChildFragmentManager(), news));
        // ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(getArguments().getInt(ARGS_POSITION));
        return pager;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_news;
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
