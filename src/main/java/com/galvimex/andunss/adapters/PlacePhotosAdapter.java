/*
 * Pages a ViewPager over a place's photos plus one trailing "add photo" page. getCount reports one
 * page more than photoCount, instantiateItem builds a fresh AsyncImageView for each page and adds
 * it to the container, and destroyItem removes that same view. The page object and its view are
 * therefore one object, so isViewFromObject compares by identity. Taps on any page, photo or add,
 * go to the single listener with the page position.
 */
package com.galvimex.andunss.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Photo;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.List;

/**
 * The photos of a place or an event, one a page, then a last page that adds a photo.
 */
public class PlacePhotosAdapter extends PagerAdapter {

    /**
     * Gets the tapped page position; a position equal to the photo count (0 when there are no
     * photos) is the add page.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    private final List<Photo> photos;
    /**
     * May stay null, and taps are then dropped. It is read at tap time, so a listener set after
     * the pages exist still gets their taps.
     */
    private OnClickListener onClickListener;

    public PlacePhotosAdapter(List<Photo> photos) {
        this.photos = photos;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null list counts as empty, so the adapter still shows the add page on its own.
     */
    private int photoCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public int getCount() {
        return photoCount() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        AsyncImageView image = new AsyncImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example with 3 photos: pages 0 to 2 load their medium URL, and page 3 gets the add icon.
        if (position < photoCount()) {
            image.setUrl(photos.get(position).getMediumUrl());
        } else {
            // Overrides the crop set above, so the icon stays its own size in the middle of the
            // page.
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.drawable.ic_add_photo);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
