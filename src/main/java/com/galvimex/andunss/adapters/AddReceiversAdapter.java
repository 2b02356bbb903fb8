/*
 * Binds Profile items into rows through BeanHolderAdapter. A Holder's annotated fields name the
 * row's child views, and updateHolder writes the photo URL, full name and establishment name into
 * them.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.views.RoundedAsyncImageView;
import com.galvimex.andunss.views.TypefaceTextView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class AddReceiversAdapter extends BeanHolderAdapter<Profile, AddReceiversAdapter.Holder> {

    /**
     * The caller supplies the layout and holder class, so that layout has to contain the avatar,
     * name and establishment ids that Holder expects.
     */
    public AddReceiversAdapter(int layoutResourceId, Class<Holder> holderClass) {
        super(layoutResourceId, holderClass);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Profile item, int position) {
        holder.avatar.setUrl(item.getPhotoUrl());
        // Joins first and last name with one space, so "Ana" and "Ruiz" give "Ana Ruiz".
        holder.name.setText(item.getFirstName() + " " + item.getLastName());
        // Each profile needs a non-null establishment, or this call throws a NullPointerException.
        holder.establishment.setText(item.getEstablishment().getName());
    }

    public static class Holder {
        @FindViewById(R.id.avatar)
        public RoundedAsyncImageView avatar;
        @FindViewById(R.id.name)
        public TypefaceTextView name;
        @FindViewById(R.id.establishment)
        public TypefaceTextView establishment;

    }
}
