/*
 * Lists sports with their name and an icon looked up by sport id. The layout defaults to
 * item_sport, but another can be passed in.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IconsHelper;
import com.galvimex.andunss.model.Sport;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class SportsAdapter extends BeanHolderAdapter<Sport, SportsAdapter.Holder> {

    public SportsAdapter() {
        this(R.layout.item_sport);
    }

    /**
     * Lets a different row layout reuse the same holder binding.
     */
    public SportsAdapter(int resId) {
        super(resId, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Sport item, int position) {
        holder.name.setText(item.getName());
        // The icon is set only when the holder's photo field is not null, so a row without a photo
        // still shows the name.
        if (holder.photo != null) {
            holder.photo.setImageDrawable(IconsHelper.getSportIcon(context, item.getId()));
        }
    }

    public static final class Holder {
        @FindViewById(R.id.name)
        public TextView name;
        @FindViewById(R.id.photo)
        public ImageView photo;
    }

}
