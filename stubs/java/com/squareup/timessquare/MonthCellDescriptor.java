/*
 * Stand-in for a fork of Square's times-square calendar (com.squareup.timessquare) that no registry
 * serves (the served 1.6.5 has no CalendarSimpleView or EventInfo), written for this project from
 * its callers; see CalendarSimpleView.java in this folder.
 */
package com.squareup.timessquare;

import java.util.Date;

/** One day cell of the month: its date and the first event marked on it, if any. */
public class MonthCellDescriptor {
    private final Date date;
    private final EventInfo eventInfo;

    MonthCellDescriptor(Date date, EventInfo eventInfo) {
        this.date = date;
        this.eventInfo = eventInfo;
    }

    public Date getDate() {
        return date;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }
}
