/*
 * Stand-in for ActionBarSherlock's SherlockFragment (see ActionBar.java in this folder): a support
 * Fragment of a SherlockFragmentActivity.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

public class SherlockFragment extends Fragment {

    public SherlockFragmentActivity getSherlockActivity() {
        return (SherlockFragmentActivity) getActivity();
    }
}
