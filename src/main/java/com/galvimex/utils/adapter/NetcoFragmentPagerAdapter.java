/*
 * Keeps a map from page position to the fragment that the fragment pager returns, so that
 * getFragment can hand back the fragment of a page that has been instantiated. instantiateItem
 * fills the map, so a position that has never been instantiated reads null.
 */
package com.galvimex.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class NetcoFragmentPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> mFragments;

    public NetcoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new SparseArray<>();
    }

    /**
     * A result that is not a Fragment is neither stored nor returned, and null goes back instead;
     * a Fragment is recorded under its position before it is returned.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        final Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            setFragmentForPosition((Fragment) fragment, position);
            return (Fragment) fragment;
        }
        return null;
    }

    protected void setFragmentForPosition(Fragment fragment, int position) {
        mFragments.put(position, fragment);
    }

    public Fragment getFragment(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }
}
