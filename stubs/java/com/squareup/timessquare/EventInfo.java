/*
 * Stand-in for a fork of Square's times-square calendar (com.squareup.timessquare) that no registry
 * serves (the served 1.6.5 has no CalendarSimpleView or EventInfo), written for this project from
 * its callers; see CalendarSimpleView.java in this folder.
 */
package com.squareup.timessquare;

import android.graphics.drawable.Drawable;

import java.util.Date;

/** What the calendar marks on a day: its date, an icon and the caller's object. */
public class EventInfo {
    private Date date;
    private Drawable icon;
    private Object info;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
