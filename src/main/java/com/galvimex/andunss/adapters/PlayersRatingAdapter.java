/*
 * Lists player profiles in item_players_rating rows, with upper-cased first and last names, a star
 * rating, and a photo loaded from its URL.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Profile;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class PlayersRatingAdapter extends BeanHolderAdapter<Profile, PlayersRatingAdapter.Holder> {

    public PlayersRatingAdapter() {
        super(R.layout.item_players_rating, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Profile item, int position) {
        // Both names must be non-null, as toUpperCase is called on them directly.
        holder.firstName.setText(item.getFirstName().toUpperCase());
        holder.lastName.setText(item.getLastName().toUpperCase());
        holder.rating.setRating(item.getRating());
        // The photo view fetches the image from the profile's URL itself.
        holder.photo.setUrl(item.getPhotoUrl());
    }

    public static final class Holder {
        @FindViewById(R.id.firstname)
        public TextView firstName;
        @FindViewById(R.id.lastname)
        public TextView lastName;
        @FindViewById(R.id.rating)
        public RatingBar rating;
        @FindViewById(R.id.photo)
        public AsyncImageView photo;
    }
}
