/*
 * Lists places in item_place rows: an icon for the place's first sport, the name, and an address
 * line, with all text upper-cased.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IconsHelper;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Sport;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.util.List;

public class PlacesAdapter extends BeanHolderAdapter<Place, PlacesAdapter.Holder> {
    public PlacesAdapter() {
        super(R.layout.item_place, Holder.class);
    }

    /**
     * When there are no activities, the icon is cleared. Only the first activity's sport gives the
     * icon.
     */
    @Override
    protected void updateHolder(Context context, Holder holder, Place item, int position) {
        List<Sport> sports = item.getActivities();
        if (sports != null && !sports.isEmpty()) {
            holder.icon.setImageDrawable(IconsHelper.getSportIcon(context, item.getActivities().get(0).getId()));
        } else {
            holder.icon.setImageDrawable(null);
        }
        // getName must not be null, since toUpperCase is called on it directly.
        holder.description.setText(item.getName().toUpperCase());
        // The address line reads zip code, comma, street address, dash, city. With zip Z, address
        // A and city C it becomes "Z, A - C" in upper case.
        holder.location.setText(String.format("%s, %s - %s", item.getZipCode(), item.getAddress(), item.getCity()).toUpperCase());
    }

    public static final class Holder {
        @FindViewById(R.id.icon)
        public ImageView icon;
        @FindViewById(R.id.description)
        public TextView description;
        @FindViewById(R.id.location)
        public TextView location;
    }

    /**
     * Callback type that receives the place a row stands for.
     */
    public interface OnClickListener {
        public void onClick(Place place);
    }
}
