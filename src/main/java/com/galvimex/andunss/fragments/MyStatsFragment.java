/*
 * Builds a three-tab screen of the current user's statistics and picks the starting tab from the
 * quiz type in the arguments. The user id is read from Settings when the pages are built, so the
 * pages show whoever is signed in at that moment.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;
import com.galvimex.andunss.settings.Settings;

/**
 * My results: the quiz results, the physical-test results and the monthly check-ins, opened on
 * the tab of the given quiz type (the quiz tab when none).
 */
public class MyStatsFragment extends PagerFragment {
    private static final String ARGS_QUIZ_TYPE = "quiz_type";

    public static MyStatsFragment newInstance(Context context, QuizFragment.QUIZ_TYPE quizType) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_QUIZ_TYPE, quizType);
        return (MyStatsFragment) Fragment.instantiate(context, MyStatsFragment.class.getName(), args);
    }

    @Override
    protected Fragment[] getPages() {
        int userId = Settings.getCurrentUserId(getActivity());
        // The order must match getTitles and the indexes used in getFirstPage.
        return new Fragment[] {MyStatsQuizFragment.newInstance(getActivity(), userId),
                MyStatsTestFragment.newInstance(getActivity(), userId), BalanceFragment.newInstance(getActivity())};
    }

    @Override
    protected CharSequence[] getTitles() {
        return new CharSequence[] {getString(R.string.stats_quiz), getString(R.string.stats_tests), getString(R.string.stats_balance)};
    }

    @Override
    protected int getFirstPage() {
        // Only the physical quiz type opens on tab 1, the tests page. Every other type, and a
        // missing one that reads as null, opens on tab 0, so the third tab is never the starting
        // one.
        return getArguments().getSerializable(ARGS_QUIZ_TYPE) == QuizFragment.QUIZ_TYPE.QUIZ_TYPE_PHYSICAL ? 1 : 0;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_fit;
    }
}
