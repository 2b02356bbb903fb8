/*
 * Lists sports as rows built from item_my_sports, showing each name in upper case and an icon that
 * IconsHelper picks from the sport id.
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

public class MySportsAdapter extends BeanHolderAdapter<Sport, MySportsAdapter.Holder> {

    /**
     * Creates the adapter with its item layout.
     */
    public MySportsAdapter() {
        super(R.layout.item_my_sports, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Sport item, int position) {
        // toUpperCase() uses the default locale; under a Turkish locale, for example, "i" becomes
        // a dotted capital İ.
        holder.title.setText(item.getName().toUpperCase());
        // The icon depends only on the sport id, which is passed with the context to IconsHelper.
        holder.icon.setImageDrawable(IconsHelper.getSportIcon(context, item.getId()));
    }

    public static final class Holder {
        @FindViewById(R.id.title)
        public TextView title;
        @FindViewById(R.id.icon)
        public ImageView icon;
    }

}
