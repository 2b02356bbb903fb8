/*
 * Stand-in for a fork of Square's times-square calendar (com.squareup.timessquare) that no registry
 * serves (the served 1.6.5 has no CalendarSimpleView or EventInfo), written for this project from
 * its callers; see CalendarSimpleView.java in this folder.
 */
package com.squareup.timessquare;

/** The month grid's listener type. */
public final class MonthView {

    private MonthView() {
    }

    public interface Listener {
        void handleClick(MonthCellDescriptor cell);
    }
}
