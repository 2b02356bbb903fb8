/*
 * Drives a rating list of 100 rows that can be shown collapsed or expanded. When collapsed it
 * reports only the top rows, a few more rows and one extra slot, and position REDUCTION_TOP_OFFSET
 * becomes a "show all" button instead of a regular row. getCount and getItemViewType read the same
 * isExpanded flag, so the count and the row types stay in step, and setExpanded switches both at
 * once.
 */
package com.galvimex.andunss.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvimex.andunss.R;
import com.galvimex.andunss.views.TypefaceTextView;
import com.galvimex.asyncimageview.AsyncImageView;

public class BadgesRatingAdapter extends BaseAdapter {

    public static final int REDUCTION_TOP_OFFSET = 5; //number of shown top positions in case we need to reduce list
    public static final int REDUCTION_BOTTOM_OFFSET = 3; //number of shown positions near current user's position in reduced list
    public static final int ITEM_TYPE_SIMPLE = 0;
    public static final int ITEM_TYPE_REDUCTION_BUTTON = 1;
    public static final int ITEM_TYPE_COUNT = 2;

    /**
     * Total number of rows shown when the list is expanded.
     */
    private int length = 100;
    private int reductedLength;
    private boolean isExpanded;

    public BadgesRatingAdapter() {
        // The list starts collapsed only if it is longer than the rows kept in reduced form. Here
        // 5 + 3 = 8 < 100, so the reduced length is 8 + 1 = 9, where the extra slot is the button.
        if (REDUCTION_TOP_OFFSET + REDUCTION_BOTTOM_OFFSET < length) {
            reductedLength = REDUCTION_TOP_OFFSET + REDUCTION_BOTTOM_OFFSET + 1;
            isExpanded = false;
        } else {
            reductedLength = length;
            isExpanded = true;
        }
    }

    @Override
    public int getCount() {
        // Collapsed, this gives 9 rows: 0 to 4 regular, 5 the button and 6 to 8 regular. Expanded,
        // it gives all 100.
        return (!isExpanded) ? reductedLength : length;
    }

    /**
     * The list only picks up the new count and row types after notifyDataSetChanged, which this
     * method does not call.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Each branch inflates its own layout only when convertView is null. Reuse works because
        // the list only passes back views of the same type, as declared by getViewTypeCount and
        // getItemViewType.
        switch (type) {
            case ITEM_TYPE_SIMPLE:
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.item_badges_rating, null);
                    Tag tag = new Tag();
                    tag.position = (TypefaceTextView) convertView.findViewById(R.id.position);
                    tag.avatar = (AsyncImageView) convertView.findViewById(R.id.avatar);
                    tag.badges = (TypefaceTextView) convertView.findViewById(R.id.badges);
                    tag.name = (TypefaceTextView) convertView.findViewById(R.id.name);
                    convertView.setTag(tag);
                }

                Tag tag = (Tag) convertView.getTag();
                // Even positions are marked selected and odd ones are not (position 4 is selected,
                // 7 is not), which gives rows alternating states.
                convertView.setSelected(position % 2 == 0);
                break;
            case ITEM_TYPE_REDUCTION_BUTTON:
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.item_badges_rating_show_all, null);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one position becomes the button, and only while collapsed: position 5 when
        // isExpanded is false.
        return (!isExpanded && position == REDUCTION_TOP_OFFSET) ? ITEM_TYPE_REDUCTION_BUTTON : ITEM_TYPE_SIMPLE;
    }

    /**
     * Caches the child views of a regular row; one is created each time a regular row is inflated.
     */
    private static class Tag {
        TypefaceTextView position;
        AsyncImageView avatar;
        TypefaceTextView name;
        TypefaceTextView badges;

    }
}
