/*
 * Builds a two-tab screen of the current user's teacher statistics, quiz results first and
 * physical tests second. The user id is read from Settings when the pages are built, and paging,
 * tabs and the first page come from PagerFragment.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;
import com.galvimex.andunss.settings.Settings;

/**
 * The teacher's statistics: quiz and physical-test results.
 */
public class TeacherStatsFragment extends PagerFragment {

    public static TeacherStatsFragment newInstance(Context context) {
        return (TeacherStatsFragment) Fragment.instantiate(context, TeacherStatsFragment.class.getName());
    }

    @Override
    protected Fragment[] getPages() {
        int userId = Settings.getCurrentUserId(getActivity());
        // The order must match getTitles.
        return new Fragment[] {MyTeacherStatsQuizFragment.newInstance(getActivity(), userId),
                MyTeacherStatsTestFragment.newInstance(getActivity(), userId)};
    }

    @Override
    protected CharSequence[] getTitles() {
        return new CharSequence[] {getString(R.string.stats_quiz), getString(R.string.stats_tests)};
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_bilans;
    }
}
