/*
 * Shows the user's monthly check-in counts in a chart with one legend label per month. A
 * USER_GET_MONTHLY_CHECKINS request is sent when the view is created. Its reply maps month numbers
 * to counts, which are sorted by month and copied in that order into the chart values and the
 * legend labels.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.model.UserGetMonthlyCheckInResult;
import com.galvimex.andunss.views.CheckInsView;
import com.galvimex.andunss.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public class BalanceFragment extends NetcoDataFragment {

    /**
     * Shared by every instance. Only its day and month fields are set before a month name is read,
     * so the other fields keep the values the calendar was created with.
     */
    public static final Calendar CALENDAR = new GregorianCalendar();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return View.inflate(getActivity(), R.layout.fgt_balance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadRequest(WORKER_TYPE.USER_GET_MONTHLY_CHECKINS);

        view.findViewById(R.id.legend2);
    }

    public static BalanceFragment newInstance(Context context) {
        return (BalanceFragment) instantiate(context, BalanceFragment.class.getName());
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
    public void onRequestFinishedSuccess(WORKER_TYPE worker, Bundle data) {
        if (worker == WORKER_TYPE.USER_GET_MONTHLY_CHECKINS) {
            CheckInsView checksView = (CheckInsView) findViewById(R.id.check_ins);
            LinearLayout legend = (LinearLayout) findViewById(R.id.legend1);
            UserGetMonthlyCheckInResult result = (UserGetMonthlyCheckInResult) data.getParcelable("result");

            Map<Integer, Integer> checkins = result.getCheckins();

            checkins.entrySet();

            // Keys are used as Calendar.MONTH values and sorted from the lowest to the highest
            // month number; for example, keys {11, 0, 1} give the order 0, 1, 11.
            ArrayList<Integer> months = new ArrayList<Integer>(checkins.keySet());
            Collections.sort(months);

            Integer[] days = new Integer[months.size()];
            months.toArray(days);

            int[] points = new int[days.length];

            // On the first day, every month exists, so setting the month never rolls over.
            CALENDAR.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < days.length; i++) {
                // Legend child i labels month i, so the legend layout needs at least as many
                // children as the reply has months.
                TypefaceTextView month = (TypefaceTextView) legend.getChildAt(i);
                CALENDAR.set(Calendar.MONTH, months.get(i));
                // Month names are the short French forms, whatever the device locale.
                month.setText(CALENDAR.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.FRANCE));
                points[i] = checkins.get(months.get(i));
            }

            // points[i] holds the count for the i-th sorted month, so the chart values line up
            // with legend child i.
            checksView.setValues(points);
        }
    }

    /**
     * Failures are ignored, leaving the chart as it was laid out.
     */
    @Override
    public void onRequestFinishedError(WORKER_TYPE worker, Bundle data) {

    }
}
