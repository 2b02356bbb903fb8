/*
 * Builds a ViewPager with a tab strip whose pages and titles come from the subclass and which
 * opens at getFirstPage. The pages and titles are each fetched once per view creation and held by
 * the adapter, which serves them by index.
 */
package com.galvimex.andunss.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.data.DataService;

/**
 * A screen of tabs, each one a fragment the app already has; the subclass names them.
 */
public abstract class PagerFragment extends NetcoDataFragment {

    protected abstract Fragment[] getPages();

    protected abstract CharSequence[] getTitles();

    /** The tab shown first. */
    protected int getFirstPage() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        // The pager needs an id of its own so that its fragment adapter can tag and restore the
        // pages.
        pager.setId(View.generateViewId());
        PagerTabStrip strip = new PagerTabStrip(getActivity());
        // Added as a decor view, the strip sits at the edge of the pager and shows the titles from
        // getPageTitle.
        pager.addView(strip, new ViewPager.LayoutParams());
        // Both arrays must have the same length and order: getCount uses the length of pages, so a
        // shorter titles array would throw in getPageTitle.
        final Fragment[] pages = getPages();
        final CharSequence[] titles = getTitles();
        // The child fragment manager ties the pages to this fragment. FragmentPagerAdapter looks
        // for an existing page by tag before calling getItem, so after recreation the restored
        // page is shown instead of the new instance from getPages.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter; an index beyond the pages is clamped to the last one.
        pager.setCurrentItem(getFirstPage());
        return pager;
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
