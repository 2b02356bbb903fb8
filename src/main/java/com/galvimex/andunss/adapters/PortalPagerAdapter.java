/*
 * Pages through four portal images, each shown as a new ImageView built in instantiateItem. The
 * images start out as drawable resources and can be replaced one at a time with
 * setDataForPosition. After a replacement, every page is rebuilt from the current image array.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andunss.R;

public class PortalPagerAdapter extends PagerAdapter {

    private final Context mContext;

    private int[] resourcesId = {
            R.drawable.portal_licensed,
            R.drawable.portal_amateur,
            R.drawable.portal_couch,
            R.drawable.protal_parent
    };

    /**
     * Same length as resourcesId, holding one image per page. resourcesId only seeds it.
     */
    private BitmapDrawable[] drawables = new BitmapDrawable[resourcesId.length];

    private View.OnClickListener onClickListener;

    public PortalPagerAdapter(Context context) {
        this.mContext = context;
        for (int i = 0; i < resourcesId.length; i++) {
            // Each resource must decode to a BitmapDrawable, or the cast throws.
            drawables[i] = (BitmapDrawable) mContext.getResources().getDrawable(resourcesId[i]);
        }
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged recreate all pages, which is how a
        // replaced image reaches a page already on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;

        imageView = new ImageView(mContext);
        imageView.setImageDrawable(drawables[position]);
        imageView.setPadding(10,10,10,10);
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        container.addView(imageView, 0);
        // The listener is read when the page is built, so setting it later only reaches pages
        // built afterwards.
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    /**
     * Position must be 0 to 3. Any other value throws.
     */
    public void setDataForPosition(int position, BitmapDrawable bitmapDrawable) {
        drawables[position] = bitmapDrawable;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
