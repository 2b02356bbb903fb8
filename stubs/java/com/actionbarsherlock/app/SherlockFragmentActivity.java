/*
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity (see ActionBar.java in this folder):
 * a support FragmentActivity whose action bar is the platform one.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {

    /**
     * Each call makes a new wrapper, even around a null bar; ActionBarSherlock keeps one per
     * activity.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
