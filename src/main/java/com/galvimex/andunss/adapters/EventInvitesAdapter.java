/*
 * Shows the profiles invited to an event, one row per profile from item_event_invites, with the
 * photo loaded by URL and the first and last name joined by a space.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Profile;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class EventInvitesAdapter extends BeanHolderAdapter<Profile, EventInvitesAdapter.Holder> {

    /**
     * Creates the adapter with its item layout.
     */
    public EventInvitesAdapter() {
        super(R.layout.item_event_invites, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Profile item, int position) {
        // First name "Marie" and last name "Leroy" give "Marie Leroy"; a null part prints as
        // "null".
        holder.name.setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
        holder.photo.setUrl(item.getPhotoUrl());
    }

    public static final class Holder {
        @FindViewById(R.id.photo)
        public AsyncImageView photo;
        @FindViewById(R.id.name)
        public TextView name;
    }
}
