/*
 * Presents photos as cells built from item_gallery. Each cell loads the photo's small URL and
 * shows a foreground overlay when the photo is checked. A tap on the image is forwarded to a
 * single listener held by the adapter, together with the tapped Photo.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Photo;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class GalleryAdapter extends BeanHolderAdapter<Photo, GalleryAdapter.Holder> {

    /**
     * May be null, in which case taps are ignored; each tap reads the current value, so it can be
     * set at any time.
     */
    private OnClickListener onClickListener;

    /**
     * Creates the adapter with its item layout.
     */
    public GalleryAdapter() {
        super(R.layout.item_gallery, Holder.class);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected View getView(Context context, int position, final Photo item, View convertView, ViewGroup parent) {
        View view = super.getView(context, position, item, convertView, parent);
        // Asks for a fresh layout pass on every cell returned, whether it is new or recycled.
        view.requestLayout();
        return view;
    }

    @Override
    protected void updateHolder(Context context, Holder holder, final Photo item, int position) {
        holder.photo.setUrl(item.getSmallUrl());
        // A new listener is attached on each bind and captures the item now in this cell, so a
        // recycled cell never reports the photo it showed before.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onClick(item);
            }
        });
        // INVISIBLE, unlike GONE, keeps the overlay's space in the layout.
        holder.foreground.setVisibility((item.isChecked()) ? View.VISIBLE : View.INVISIBLE);
    }

    public static final class Holder {
        @FindViewById(R.id.photo)
        public AsyncImageView photo;
        @FindViewById(R.id.foreground)
        public View foreground;
    }

    public interface OnClickListener {
        public void onClick(Photo item);
    }
}
