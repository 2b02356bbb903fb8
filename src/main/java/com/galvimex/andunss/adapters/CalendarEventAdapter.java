/*
 * Lists calendar events in rows built from item_calendar_event. Each row gets an icon chosen by
 * the event's creator code and shows the event name and place in upper case.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Event;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class CalendarEventAdapter extends BeanHolderAdapter<Event, CalendarEventAdapter.Holder> {

    /**
     * Creates the adapter with its item layout.
     */
    public CalendarEventAdapter() {
        super(R.layout.item_calendar_event, Holder.class);
    }

    private int getIconForEvent(Event e) {
        // Creator codes 1, 2 and 3 map to the blue, green and red icons; any other code leaves 0.
        int iconResource = 0;
        switch (e.getCreator()) {
            case 1:
                iconResource = R.drawable.cal_icon_blue;
                break;
            case 2:
                iconResource = R.drawable.cal_icon_green;
                break;
            case 3:
                iconResource = R.drawable.cal_icon_red;
                break;
        }
        return iconResource;
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Event item, int position) {
        holder.icon.setImageResource(getIconForEvent(item));
        // toUpperCase() uses the default locale, and a null name throws here.
        holder.description.setText(item.getName().toUpperCase());
        // The text shown is whatever the place's toString returns, upper-cased; a null place
        // throws here.
        holder.location.setText(item.getPlace().toString().toUpperCase());
    }

    public static final class Holder {
        @FindViewById(R.id.icon)
        public ImageView icon;
        @FindViewById(R.id.description)
        public TextView description;
        @FindViewById(R.id.location)
        public TextView location;
    }
}
