/*
 * Builds badge ImageViews in code and spreads them over the three shelf containers of a page. Each
 * badge gets a click that hands its BadgeInfo to the listener.
 */
package com.galvimex.andunss.adapters.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.MyBadgesAdapter;

/**
 * Puts badges on the shelves of a badges page.
 */
public class MyBadgesAdapterHelper {

    public interface OnBadgeSelectListener {
        void onBadgeSelected(MyBadgesAdapter.BadgeInfo badgeInfo);
    }

    private static final int[] SHELVES = {R.id.shelf1, R.id.shelf2, R.id.shelf3};

    /**
     * Spreads count badges over the page's shelves; a tapped badge is told to the listener.
     */
    public static void showBadges(View page, int count, final OnBadgeSelectListener listener) {
        // Ceiling of count over the shelf count, so earlier shelves fill first. 7 badges give 3 a
        // shelf (3, 3, 1); 4 give 2 (2, 2, 0). With count 0 this is 0, but the loop then never
        // runs, so nothing divides by it.
        int perShelf = (count + SHELVES.length - 1) / SHELVES.length;
        for (int i = 0; i < count; i++) {
            ViewGroup shelf = (ViewGroup) page.findViewById(SHELVES[i / perShelf]);
            ImageView badge = new ImageView(page.getContext());
            badge.setImageResource(R.drawable.my_badges_icon);
            // Named from a string resource with the 1-based badge number; the second field is
            // passed null.
            final MyBadgesAdapter.BadgeInfo info = new MyBadgesAdapter.BadgeInfo(
                    page.getContext().getString(R.string.my_badges_badge, i + 1), null);
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBadgeSelected(info);
                    }
                }
            });
            // The page must contain all three shelf ids. Each badge is appended after whatever the
            // shelf already holds.
            shelf.addView(badge);
        }
    }
}
