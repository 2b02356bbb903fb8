/*
 * Shows news rows in a list, with the first row in a top layout and the rest alternating between
 * left and right layouts. getView picks the layout by position, inflates it, builds the holder and
 * fills it through updateHolder.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.News;
import com.galvimex.andunss.utils.DateUtils;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.text.SimpleDateFormat;

public class NewsAdapter extends BeanHolderAdapter<News, NewsAdapter.Holder> {

    /**
     * The layout id passed is 0 because getView chooses the layout for each position itself.
     */
    public NewsAdapter() {
        super(0, Holder.class);
    }

    @Override
    protected View getView(Context context, int position, News item, View convertView, ViewGroup parent) {
        // Position 0 gets the top layout. After that, even positions get the left layout and odd
        // ones the right, so position 3 is right and position 4 is left.
        int res;
        if (position == 0) {
            res = R.layout.item_news_top;
        } else {
            if (position %2 == 0) {
                res = R.layout.item_news_left;
            } else {
                res = R.layout.item_news_right;
            }
        }
        // A fresh view is inflated on every call instead of reusing convertView, so a row never
        // keeps the layout of another position type.
        convertView = LayoutInflater.from(context).inflate(res, parent, false);
        Holder holder = initHolder(context, convertView);
        updateHolder(context, holder, item, position);
        return convertView;
    }

    @Override
    protected void updateHolder(Context context, final Holder holder, final News item, int position) {
        // Formats the date as day/month/year, a dash, then hours and minutes on a 24-hour clock,
        // in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        holder.date.setText(sdf.format(DateUtils.toDate(item.getTimestamp())));
        holder.content.setText(item.getDescription());
        holder.title.setText(item.getTitle().toUpperCase());
        holder.image.setUrl(item.getPhoto());
    }

    public static final class Holder {
        @FindViewById(R.id.date)
        public TextView date;
        @FindViewById(R.id.image)
        public AsyncImageView image;
        @FindViewById(R.id.title)
        public TextView title;
        @FindViewById(R.id.content)
        public TextView content;
    }
}
