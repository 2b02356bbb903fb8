/*
 * A menu screen whose entries open the quiz, the physical tests and the stats screens through the
 * hosting SlidingMenuActivity. The advices entry has a listener but starts hidden. Legal notices
 * show only when the stored user info has type STUDENT_LICENCE. No requests are made, so the
 * request callbacks are empty.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class MyFitFragment extends NetcoDataFragment {

    public static MyFitFragment newInstance(Context context) {
        return (MyFitFragment) instantiate(context, MyFitFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_my_fit, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The quiz and tests entries open the same QuizFragment with a different QUIZ_TYPE. Each
        // handler casts the host to SlidingMenuActivity, and any other host throws
        // ClassCastException.
        view.findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SlidingMenuActivity) getActivity()).addFragment(QuizFragment.newInstance(getActivity(), QuizFragment.QUIZ_TYPE.QUIZ_TYPE_QUIZ));
            }
        });

        view.findViewById(R.id.tests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SlidingMenuActivity) getActivity()).addFragment(QuizFragment.newInstance(getActivity(), QuizFragment.QUIZ_TYPE.QUIZ_TYPE_PHYSICAL));
            }
        });

        view.findViewById(R.id.balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SlidingMenuActivity) getActivity()).addFragment(MyStatsFragment.newInstance(getActivity(), null));
            }
        });

        // Read once when the view is created, so a change to the stored user info shows only when
        // the view is created again.
        final UserInfo userInfo = Settings.getUserInfo(getActivity());

        // INVISIBLE keeps the entry's layout space, and an invisible view receives no taps. The
        // listener below therefore acts only if the entry is made visible later.
        view.findViewById(R.id.advices).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.advices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry goes through the base class addFragment rather than the activity cast
                // used by the others.
                addFragment(AdvicesFragment.newInstance(getActivity()));
            }
        });

        // When no user info is stored (null), the legal notices are hidden, the same as for any
        // other user type.
        if (userInfo != null && userInfo.getType() == UserType.STUDENT_LICENCE) {
            view.findViewById(R.id.legal_notices).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.legal_notices).setVisibility(View.INVISIBLE);
        }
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
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
