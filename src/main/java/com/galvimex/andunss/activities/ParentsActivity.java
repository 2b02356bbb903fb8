/*
 * Home screen for parents. It records the PARENT login type, shows the parents home fragment, and
 * adds a menu entry that opens the offers page.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.OffersFragment;
import com.galvimex.andunss.fragments.ParentsHomeFragment;
import com.galvimex.andunss.settings.Settings;

public class ParentsActivity extends SlidingMenuActivity {

    /**
     * Activity Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login type is recorded on every creation, before the fragment is set up.
        Settings.setLoginType(this, Settings.LoginType.PARENT);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The home fragment is added on first creation only; the fragment manager restores it
            // after recreation.
            ft.add(R.id.fragment_content, ParentsHomeFragment.newInstance(this));
            ft.commit();
        }
    }

    /**
     * Implementation Protected Methods
     */
    @Override
    protected int getMenuItemsId() {
        return R.menu.ribbon_menu_parents;
    }

    @Override
    protected boolean action(int itemId) {

        // The offers item pushes OffersFragment through addFragment and returns true to mark the
        // item as handled; any other id falls through to the parent's handling.
        switch (itemId) {
            case R.id.ribbon_menu_offers:
                addFragment(OffersFragment.newInstance(this));
                return true;
        }

        return super.action(itemId);
    }
}
