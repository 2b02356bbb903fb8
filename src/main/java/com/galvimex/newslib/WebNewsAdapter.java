/*
 * Builds one WebNewsFragment per news title for a pager, passing the title and the image, text and
 * link at the same index as fragment arguments. The title list alone sets the page count; the
 * other three lists run parallel and may be shorter or null, in which case their key is left out.
 */
package com.galvimex.newslib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvimex.utils.adapter.NetcoFragmentPagerAdapter;

import java.util.ArrayList;

public class WebNewsAdapter extends NetcoFragmentPagerAdapter {
    private ArrayList<String> mTitles;
    private ArrayList<String> mImages;
    private ArrayList<String> mTexts;
    private ArrayList<String> mLinks;

    public WebNewsAdapter(FragmentManager fm, ArrayList<String> titles,
            ArrayList<String> images, ArrayList<String> texts, ArrayList<String> links) {
        super(fm);
        mTitles = titles;
        mImages = images;
        mTexts = texts;
        mLinks = links;
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages.
        int count = 0;
        if (mTitles != null) {
            count = mTitles.size();
        }
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position past the titles returns null instead of a fragment.
        if (mTitles != null && position < mTitles.size()) {
            fragment = new WebNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newsTitle", mTitles.get(position));
            // Each optional list is checked on its own, so with three titles and two images,
            // position 2 gets no "newsImage" key.
            if (mImages != null && mImages.size() > position) {
                bundle.putString("newsImage", mImages.get(position));
            }
            if (mTexts != null && mTexts.size() > position) {
                bundle.putString("newsText", mTexts.get(position));
            }
            if (mLinks != null && mLinks.size() > position) {
                bundle.putString("newsLink", mLinks.get(position));
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
