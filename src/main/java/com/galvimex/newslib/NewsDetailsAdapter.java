/*
 * Feeds a pager with one news-detail page per title, built from parallel lists where index i in
 * each list describes the same article. The titles list alone sets the page count. getItem packs
 * the entries at the page's index into an arguments bundle under NewsDetailsFragment's key
 * constants, and the fragment reads them back in its onCreate.
 */
package com.galvimex.newslib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvimex.utils.adapter.NetcoFragmentPagerAdapter;

import java.util.ArrayList;

public class NewsDetailsAdapter extends NetcoFragmentPagerAdapter {

    /**
     * Parallel lists indexed by page position; the lists other than titles may be null or shorter,
     * and entries they lack are simply left out of that page's arguments.
     */
    private ArrayList<String> mTitles;
    private ArrayList<String> mImages;
    private ArrayList<String> mTexts;
    private ArrayList<String> mLinks;
    private ArrayList<String> mDates;

    /**
     * Without dates, mDates stays null, so no page gets a date argument.
     */
    public NewsDetailsAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> texts, ArrayList<String> links) {
        super(fm);
        this.mTitles = titles;
        this.mImages = images;
        this.mTexts = texts;
        this.mLinks = links;
    }

    public NewsDetailsAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> texts, ArrayList<String> links, ArrayList<String> dates) {
        super(fm);
        this.mTitles = titles;
        this.mImages = images;
        this.mTexts = texts;
        this.mLinks = links;
        this.mDates = dates;
    }

    /**
     * A null titles list gives zero pages.
     */
    @Override
    public int getCount() {
        return mTitles != null ? mTitles.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A position past the end of the titles list yields null instead of a fragment.
        if (mTitles != null && position < mTitles.size()) {
            fragment = new NewsDetailsFragment();

            Bundle args = new Bundle();
            args.putString(NewsDetailsFragment.NEWS_TITLE, mTitles.get(position));

            // E.g. with three titles and two images, page 2 gets no image key, so the fragment
            // reads a null URL and hides its image view.
            if (mImages != null && mImages.size() > position) {
                args.putString(NewsDetailsFragment.NEWS_IMAGE_URL, mImages.get(position));
            }

            if (mTexts != null && mTexts.size() > position) {
                args.putString(NewsDetailsFragment.NEWS_TEXT, mTexts.get(position));
            }

            if (mLinks != null && mLinks.size() > position) {
                args.putString(NewsDetailsFragment.NEWS_LINK, mLinks.get(position));
            }

            if (mDates != null && mDates.size() > position) {
                args.putString(NewsDetailsFragment.NEWS_DATE, mDates.get(position));
            }

            fragment.setArguments(args);
        }

        return fragment;
    }
}
