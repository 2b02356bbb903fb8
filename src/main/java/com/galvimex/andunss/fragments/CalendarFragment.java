/*
 * Shows a month calendar of events fetched from the data service and lists the chosen day's events
 * beneath it. onViewCreated wires the list, cell clicks and month changes, then requests the
 * current month. onRequestFinishedSuccess stores the returned events in the events field, turns
 * each into a calendar cell marker and fills the list with today's events. Cell clicks and the
 * action bar's add button read that same field, so they depend on a load having succeeded.
 * Choosing a listed event opens its organiser summary.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.CalendarEventAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.GetEventsResult;
import com.galvimex.andunss.utils.DateUtils;
import com.squareup.timessquare.CalendarSimpleView;
import com.squareup.timessquare.EventInfo;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends NetcoDataFragment {

    /**
     * Argument key for a flag that this fragment never reads itself and forwards unchanged to
     * DialogCalendarFragment.
     */
    private static final String ARGS_ENABLE_EVENT_CREATION = "enable_event_creation";

    private CalendarSimpleView calendar;
    private CalendarEventAdapter adapter;
    /**
     * Events of the last successful load; null until the first GET_EVENTS result with a non-null
     * list, and replaced as a whole by each later one.
     */
    private List<Event> events;

    public static CalendarFragment newInstance(Context context, boolean enableEventCreation) {
        Bundle data = new Bundle();
        data.putBoolean(ARGS_ENABLE_EVENT_CREATION, enableEventCreation);

        // The flag goes into the arguments bundle rather than a field, so it can be read back
        // through getArguments() when the action bar button is pressed.
        return (CalendarFragment) CalendarFragment.instantiate(context, CalendarFragment.class.getName(), data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_calendar, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set references
        calendar = (CalendarSimpleView) view.findViewById(R.id.calendar);
        // Final so the cell listener below can show or hide this panel and write the formatted day
        // into its date label.
        final View eventDescriptionLayout = view.findViewById(R.id.event_description);
        final TextView date = (TextView) eventDescriptionLayout.findViewById(R.id.date);
        ListView list = (ListView) view.findViewById(R.id.list);

        // Create adapter
        adapter = new CalendarEventAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SlidingMenuActivity activity = (SlidingMenuActivity) getActivity();
                // The adapter position gives the event shown in that row, and its id selects the
                // organiser summary to open.
                activity.addFragment(OrganiserSummaryFragment.newInstance(getActivity(), adapter.getItem(position).getId()));
            }
        });

        calendar.setOnCellClickedListener(new MonthView.Listener() {
            @Override
            public void handleClick(MonthCellDescriptor cell) {
                EventInfo eventInfo = cell.getEventInfo();
                // INVISIBLE rather than GONE keeps the panel's space, so the layout does not
                // shift; a cell with no event info leaves the list as it was.
                eventDescriptionLayout.setVisibility(eventInfo != null ? View.VISIBLE : View.INVISIBLE);
                if (eventInfo != null) {
                    String dateLocale = getString(R.string.date_locale);
                    // Gives the full weekday name, two-digit day, full month name and four-digit
                    // year in the language named by the date_locale string, upper-cased before
                    // display.
                    DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", new Locale(dateLocale));
                    date.setText(dateFormat.format(eventInfo.getDate()).toUpperCase());

                    // Filters the loaded events to the clicked day and sorts them by start before
                    // handing them to the list.
                    adapter.updateList(getEventsAt(eventInfo.getDate()));
                }
            }
        });

        // Each month change sends a new request for that month, and its response replaces events
        // rather than adding to it.
        calendar.setOnMonthChangeListener(new CalendarSimpleView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Date newMonth) {
                refreshCalendar(newMonth);
            }
        });

        // The first load takes its month and year from the calendar's selected date.
        refreshCalendar(calendar.getSelectedDate());
    }

    /**
     * Keeps the events whose start falls on the same local calendar day as date, then orders them
     * by ascending start. It returns a new list, so the adapter never holds the events field
     * itself.
     */
    private List<Event> getEventsAt(Date date) {
        List<Event> sortedEvents = new ArrayList<Event>();

        for (Event event : events) {
            if (sameDate(date, DateUtils.toDate(event.getStart()))) {
                sortedEvents.add(event);
            }
        }

        Collections.sort(sortedEvents, new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                // Reduces the difference of the two start values to -1, 0 or 1 for the sort.
                return Integer.signum((int) (lhs.getStart() - rhs.getStart()));
            }
        });

        return sortedEvents;
    }

    private void refreshCalendar(Date date) {
        // Date.getMonth() is zero-based and getYear() counts years from 1900, hence the offsets: a
        // getMonth() of 0 is sent as month "1", and 1900 is added back to the year.
        loadRequest(DataService.WORKER_TYPE.GET_EVENTS, RequestManagerHelper.getEventsBundle(Integer.toString(date.getMonth() + 1), Integer.toString(date.getYear() + 1900)));
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_calendar;
    }

    @Override
    protected View getActionBar() {
        View actionBar = View.inflate(getActivity().getApplicationContext(), R.layout.actionbar_calendar, null);
        actionBar.findViewById(R.id.add_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after events has been loaded. It receives a copy of the
                // list, so adding or removing items there does not change this fragment's field,
                // along with the creation flag from the arguments.
                if (events != null) {
                    SlidingMenuActivity activity = (SlidingMenuActivity) getActivity();
                    activity.showDialog(DialogCalendarFragment.newInstance(getActivity(),
                            new ArrayList<Event>(events),
                            getArguments().getBoolean(ARGS_ENABLE_EVENT_CREATION)));
                }
            }
        });
        return actionBar;
    }


    /**
     * Converts both dates to calendars in the default time zone, so the comparison uses local
     * days.
     */
    private static boolean sameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        return sameDate(cal1, cal2);
    }

    /**
     * Equal only when year, month and day of month all match; the time of day is ignored.
     */
    private static boolean sameDate(Calendar cal, Calendar selectedDate) {
        return cal.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) &&
                cal.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Turns a start given in seconds into a Date at that day's local midnight. For example, 90061
     * becomes 90,061,000 ms, and then hour, minute and second are cleared. The millisecond field
     * is already zero because the input counts whole seconds. Each event's calendar marker is
     * given this date.
     */
    private Date extractDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp * 1000));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTime();
    }

    /**
     * Picks the marker colour from the event's creator: 1 gives blue, 2 green and 3 red. Any other
     * value gives 0, which the caller turns into a marker with no icon.
     */
    private int getIconForEvent(Event event) {
        int drawable = 0;
        switch (event.getCreator()) {
            case 1:
                drawable = R.drawable.cal_icon_blue;
                break;
            case 2:
                drawable = R.drawable.cal_icon_green;
                break;
            case 3:
                drawable = R.drawable.cal_icon_red;
                break;
        }
        return drawable;
    }


    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle dataBundle) {
        if (workerType == DataService.WORKER_TYPE.GET_EVENTS) {
            // The parcelable stored under "result". A null result shows an error toast, while a
            // result with a null event list is ignored and keeps the previous events.
            GetEventsResult result = dataBundle.getParcelable("result");
            if (result != null) {
                if (result.getEvents() != null) {
                    events = result.getEvents();
                    ArrayList<EventInfo> eventInfos = new ArrayList<EventInfo>();
                    EventInfo eventInfo;
                    for (Event event : events) {
                        eventInfo = new EventInfo();
                        eventInfo.setDate(extractDate(event.getStart()));
                        int icon = getIconForEvent(event);
                        eventInfo.setIcon(icon == 0 ? null : getResources().getDrawable(icon));
                        eventInfo.setInfo(event);
                        eventInfos.add(eventInfo);
                    }
                    // Re-initialises the calendar on its current selected date, with one marker
                    // per loaded event.
                    calendar.init(calendar.getSelectedDate(), eventInfos);
                    View eventDescriptionLayout = getView().findViewById(R.id.event_description);
                    // After each load the panel and list show today's events, not the day last
                    // clicked; getEventsAt runs twice, once to set visibility and once to fill the
                    // adapter.
                    eventDescriptionLayout.setVisibility(!getEventsAt(new Date()).isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    adapter.updateList(getEventsAt(new Date()));
                }
            } else {
                showToast(R.string.calendar_error);
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {

    }
}
