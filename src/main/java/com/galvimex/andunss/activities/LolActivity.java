/*
 * Main screen for a licensed user. It fills two containers, a home fragment and a "plus" fragment,
 * in one transaction. Through LolInterFace it gives both fragments the licence user id carried by
 * the launching intent.
 */
package com.galvimex.andunss.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.fragments.LolHomeFragment;
import com.galvimex.andunss.fragments.LolPlusFragment;
import com.galvimex.andunss.utils.LolInterFace;

/**
 * Main Lol Activity (Life Of Licence)
 */
public class LolActivity extends SlidingMenuActivity implements LolInterFace {

    /**
     * Activity Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores both panes.
        if (savedInstanceState == null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Both replacements go in a single transaction and are committed together, so the two
            // panes appear at the same time.
            ft.replace(R.id.fragment_content, LolHomeFragment.newInstance(this));
            ft.replace(R.id.fragment_content_land, LolPlusFragment.newInstance(this));
            ft.commit();
        }
    }

    /**
     * Navigation handling
     */

    @Override
    public void onBackPressed() {

        // In landscape (2-pane) mode, back only shows a message
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.lol_back_message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Implementation for abstract methods
     */
    @Override
    protected int getMenuItemsId() {
        // This screen uses the students' ribbon menu resource.
        return R.menu.ribbon_menu_students;
    }

    /**
     * Returns the USER_ID extra when the intent has one. If the intent has no extras or lacks that
     * key, it returns an empty string, so callers never get null.
     */
    @Override
    public String getLicenceUserId() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getStringExtra(GetLicenseWorker.USER_ID) != null) {
                return getIntent().getStringExtra(GetLicenseWorker.USER_ID);
            } else {
                if (getIntent().getExtras().getString(GetLicenseWorker.USER_ID) != null)
                    return getIntent().getExtras().getString(GetLicenseWorker.USER_ID);
            }
        }

        return "";
    }

    @Override
    public void setUserId() {

    }
}
