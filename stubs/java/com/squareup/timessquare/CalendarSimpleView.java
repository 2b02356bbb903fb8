/*
 * Stand-in for a fork of Square's times-square calendar (com.squareup.timessquare) that no
 * registry serves (the served 1.6.5 has no CalendarSimpleView or EventInfo), written for this
 * project from its callers: one month at a time, a title with previous and next buttons, and a
 * grid of days (weeks start on Monday) where each day with an event shows that event's icon.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarSimpleView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(Date newMonth);
    }

    private final TextView title;
    private final LinearLayout grid;
    private final Calendar month = Calendar.getInstance();
    private Date selectedDate = new Date();
    private List<EventInfo> events = new ArrayList<EventInfo>();
    private MonthView.Listener cellClickedListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarSimpleView(Context context) {
        this(context, null);
    }

    public CalendarSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        init(selectedDate, null);
    }

    public void setOnCellClickedListener(MonthView.Listener listener) {
        cellClickedListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /** Shows the month of the selected date, with a mark on each day that has an event. */
    public void init(Date selectedDate, ArrayList<EventInfo> events) {
        this.selectedDate = selectedDate;
        this.events = events != null ? events : new ArrayList<EventInfo>();
        month.setTime(selectedDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        selectedDate = month.getTime();
        events = new ArrayList<EventInfo>();
        build();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(selectedDate);
        }
    }

    private EventInfo eventAt(Calendar day) {
        Calendar other = Calendar.getInstance();
        for (EventInfo event : events) {
            other.setTime(event.getDate());
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return event;
            }
        }
        return null;
    }

    private void build() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        // Back to the Monday of the first week.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        int currentMonth = month.get(Calendar.MONTH);
        do {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                week.addView(cell(day, day.get(Calendar.MONTH) == currentMonth),
                        new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(week);
        } while (day.get(Calendar.MONTH) == currentMonth);
    }

    private View cell(Calendar day, boolean inMonth) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        if (!inMonth) {
            return text;
        }
        text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        final MonthCellDescriptor descriptor = new MonthCellDescriptor(day.getTime(), eventAt(day));
        if (descriptor.getEventInfo() != null && descriptor.getEventInfo().getIcon() != null) {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, descriptor.getEventInfo().getIcon());
        }
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = descriptor.getDate();
                if (cellClickedListener != null) {
                    cellClickedListener.handleClick(descriptor);
                }
            }
        });
        return text;
    }
}
