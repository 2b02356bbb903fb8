/*
 * Pager adapter with one page per badge category (bronze, silver and gold), each inflated from
 * page_my_badges_category. instantiateItem builds a page, hides the shadow on its first shelf and
 * passes the page to MyBadgesAdapterHelper.showBadges with a count of 14 and the badge-select
 * listener. It then adds the page to the container, and destroyItem removes it again. Page titles
 * come from the string resource of the category at that position.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.helpers.MyBadgesAdapterHelper;

public class MyBadgesAdapter extends PagerAdapter {

    private Context context;
    private MyBadgesAdapterHelper.OnBadgeSelectListener onBadgeSelectListener;

    /**
     * Sets the listener before returning, so pages built afterwards pass it on to the helper.
     */
    public static MyBadgesAdapter newInstance(Context context, MyBadgesAdapterHelper.OnBadgeSelectListener onBadgeSelectListener) {
        MyBadgesAdapter adapter = new MyBadgesAdapter(context);
        adapter.setOnBadgeSelectListener(onBadgeSelectListener);
        return adapter;
    }

    public MyBadgesAdapter(Context context) {
        this.context = context;
    }

    public void setOnBadgeSelectListener(MyBadgesAdapterHelper.OnBadgeSelectListener onBadgeSelectListener) {
        this.onBadgeSelectListener = onBadgeSelectListener;
    }

    @Override
    public int getCount() {
        // The page count follows the enum, so each added category adds a page and a title.
        return BadgeCategories.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by their own views, because instantiateItem returns the view it added.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every position inflates the same layout; the position does not change what this method
        // puts on the page.
        View view = View.inflate(container.getContext(), R.layout.page_my_badges_category, null);

        View firstShelf = view.findViewById(R.id.shelf1);
        View shadow = firstShelf.findViewById(R.id.shadow);
        shadow.setVisibility(View.GONE);

        // Passes the listener held at creation time, so changing it later only reaches pages built
        // afterwards.
        MyBadgesAdapterHelper.showBadges(view, 14, onBadgeSelectListener);

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the enum in declaration order: 0 is bronze, 1 silver and 2 gold.
        return context.getString(BadgeCategories.values()[position].titleId);
    }

    /**
     * Immutable pair of a message string and a picture string.
     */
    public static class BadgeInfo {
        public final String message;
        public final String picture;

        public BadgeInfo(String message, String picture) {
            this.message = message;
            this.picture = picture;
        }
    }

    enum BadgeCategories {
        BRONZE(R.string.my_badges_bronze),
        SILVER(R.string.my_badges_silver),
        GOLD(R.string.my_badges_gold);

        int titleId;

        BadgeCategories(int titleId) {
            this.titleId = titleId;
        }
    }

}
