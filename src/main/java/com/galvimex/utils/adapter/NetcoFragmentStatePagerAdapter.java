/*
 * Keeps a map from page position to the fragment that the state-saving fragment pager returns, so
 * that getFragment can reach the fragment of an instantiated page. instantiateItem fills the map,
 * so a position that has never been instantiated reads null.
 */
package com.galvimex.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class NetcoFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> mFragments;

    public NetcoFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new SparseArray<Fragment>();
    }

    /**
     * A result that is not a Fragment is neither stored nor returned, and null goes back instead;
     * a Fragment is stored under its position first.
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
