/*
 * Home screen for students without a licence. It records that login type, then shows the students
 * home fragment in the sliding-menu container.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.StudentsUNSSHomeFragment;
import com.galvimex.andunss.settings.Settings;

public class NonLicenceStudentsActivity extends SlidingMenuActivity {

    /**
     * Activity Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login type is written on every creation, including recreation, before any fragment
        // is added.
        Settings.setLoginType(this, Settings.LoginType.STUDENT_NON_LICENCE);

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment is created by class name through Fragment.instantiate, which needs a
            // public no-argument constructor, rather than through a newInstance factory.
            ft.add(R.id.fragment_content, Fragment.instantiate(getApplicationContext(), StudentsUNSSHomeFragment.class.getName()));
            ft.commit();
        }
    }

    /**
     * Implementation Protected Methods
     */
    @Override
    protected int getMenuItemsId() {
        return R.menu.ribbon_menu_non_licence_students;
    }

    @Override
    protected boolean action(int itemId) {
        // This screen handles no menu items itself; every id goes to the parent class.
        return super.action(itemId);
    }
}
