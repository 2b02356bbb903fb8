/*
 * Turns a list of news into detail fragment pages for a view pager, one page per item. setNews
 * swaps the list and asks the pager to rebuild.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvimex.andunss.fragments.ActualitiesDetailsFragment;
import com.galvimex.andunss.model.News;

import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied. An empty list gives no pages.
     */
    private List<News> news;

    public NewsPagerAdapter(Context context, FragmentManager fm, List<News> news) {
        super(fm);
        this.context = context;
        this.news = news;
    }

    /**
     * The list is not copied, so later changes to it also show up in getCount and getItem.
     */
    public void setNews(List<News> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only called when the fragment manager holds no fragment stored under this page's item
        // id, so a news item reuses its existing fragment.
        return ActualitiesDetailsFragment.newInstance(context, news.get(position));
    }

    /**
     * Pages are kept by news id, and every page is looked up again after setNews, so a new list
     * shows its own news.
     */
    @Override
    public long getItemId(int position) {
        return news.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return news.size();
    }
}
