/*
 * Hosts one fragment at a time in the content container under the logo bar. Each fragment after
 * the first replaces the current one on the back stack, so Back unwinds them in reverse order.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;

/**
 * Base screen: the logo bar (R.id.actionbar_logo) above a fragment container
 * (R.id.fragment_content). Fragments are pushed with addFragment; each one after the first can be
 * left with Back.
 */
public class NetcoActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netco);
    }

    /**
     * Shows the fragment in the container; the one it replaces comes back with Back.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The first fragment is not put on the back stack, so Back from it leaves the activity
        // instead of showing an empty container.
        boolean first = fm.findFragmentById(R.id.fragment_content) == null;
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.fragment_content, fragment);
        if (!first) {
            ft.addToBackStack(null);
        }
        // commit() is asynchronous, and it throws if called after the activity's state has been
        // saved.
        ft.commit();
    }

    public void showDialog(DialogFragment dialogFragment) {
        // Every dialog is shown under the same empty tag, so the tag cannot tell them apart.
        dialogFragment.show(getSupportFragmentManager(), "");
    }
}
