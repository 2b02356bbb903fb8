/*
 * Base activity for the app's role screens. It builds a sliding side menu whose items swap pages
 * into the main content area, and it also handles analytics tracking and activity results.
 * onCreate puts the menu fragment into menu_frame, and that fragment's click callback runs
 * action(itemId), which subclasses extend to map item ids to pages. When an action succeeds, the
 * menu highlight moves to that item and the content is shown. addFragment and startFragment both
 * replace fragment_content and differ only in whether the change joins the back stack. The tracker
 * session opened in onCreate is used by gaTrackPage and stopped in onDestroy.
 */
package com.galvimex.andunss.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.fragments.ActualitiesFragment;
import com.galvimex.andunss.fragments.AmbassadeursFragment;
import com.galvimex.andunss.fragments.CalendarFragment;
import com.galvimex.andunss.fragments.FacebookFragment;
import com.galvimex.andunss.fragments.GalleryFragment;
import com.galvimex.andunss.fragments.MotionTVFragment;
import com.galvimex.andunss.fragments.MyBadgesFragment;
import com.galvimex.andunss.fragments.MyFitFragment;
import com.galvimex.andunss.fragments.NewsFragment;
import com.galvimex.andunss.fragments.NotificationSettingsFragment;
import com.galvimex.andunss.fragments.ParentsHomeFragment;
import com.galvimex.andunss.fragments.PlacesFragment;
import com.galvimex.andunss.fragments.StudentsUNSSHomeFragment;
import com.galvimex.andunss.fragments.TeachersHomeFragment;
import com.galvimex.andunss.fragments.TwitterFragment;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.settings.Settings;
import com.galvimex.sliding_menu.fragment.SlidingExpandableListFragment;
import com.galvimex.sliding_menu.fragment.SlidingExpandableMenuCallback;

public abstract class SlidingMenuActivity extends SlidingFragmentActivity {

    /**
     * Analytics tracker set in onCreate. gaTrackPage and onDestroy check it for null, so tracking
     * calls made before onCreate record nothing.
     */
    protected GoogleAnalyticsTracker mAppTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Delegates to the two-argument form, which subclasses may call directly.
        this.onCreate(savedInstanceState, true);
    }

    protected void onCreate(Bundle savedInstanceState, boolean hasActionBar) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sliding_menu);

        // Create and start the tracker.
        mAppTrack = GoogleAnalyticsTracker.getInstance();
        // Uses the library's startNewSession, with 20 as its dispatch-period argument and this
        // activity as context. The session stays open until onDestroy calls stopSession.
        mAppTrack.startNewSession(getString(R.string.google_analytics_id), 20, this);

        // Push: registers this device with GCM and the alerts server (once per id and version).
        GCMUtil.onCreateHomeActivity(this, getString(R.string.gcm_sender_id));

        // The menu layout becomes the view revealed behind the content when the sliding menu
        // opens.
        setBehindContentView(R.layout.menu);

        // check if the content frame contains the menu frame
        if (findViewById(R.id.menu) != null) {
            // Only layouts that contain the menu view get the menu fragment and its wiring.
            // Otherwise the sliding menu is left unconfigured, and onKeyUp checks the same view
            // before toggling.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            final SlidingExpandableListFragment mFrag = new SlidingExpandableListFragment();
            // The menu fragment goes into menu_frame, which belongs to the behind view set just
            // above.
            ft.replace(R.id.menu_frame, mFrag);
            ft.commit();

            // customize the SlidingMenu

            final SlidingMenu sm = getSlidingMenu();

            // Offset and width both read the same dimension resource, so a single value sets both.
            sm.setBehindOffsetRes(R.dimen.sliding_behind_width);
            sm.setBehindWidthRes(R.dimen.sliding_behind_width);

            sm.setTouchModeAbove(0);
            sm.setShadowDrawable(R.drawable.gradient_shadow_right);
            sm.setShadowWidth((int) getResources().getDimension(R.dimen.sliding_shadow_width));
            // A behind scroll scale of 0 keeps the menu still while the content slides over it.
            sm.setBehindScrollScale(0f);

            mFrag.setDisplayArrows(true);
            // The menu resource comes from the subclass, so each role shows its own set of items.
            mFrag.setMenuItems(getMenuItemsId());
            mFrag.setMenuClickCallback(new SlidingExpandableMenuCallback() {

                @Override
                public boolean selectRibbonMenuItem(int itemId) {
                    final boolean result;
                    // Tapping the item that is already current only toggles the menu and returns
                    // false, so the current page is not rebuilt or pushed again.
                    if (mFrag.getCurrentItemId() == itemId) {
                        sm.toggle();
                        result = false;
                    } else {
                        // A false result from action, caused by an unhandled id or a profile click
                        // with an unmatched login type, leaves the highlight and the menu state
                        // unchanged.
                        result = action(itemId);
                        if (result) {
                            // Moves the highlight through the fragment that the fragment manager
                            // finds in menu_frame.
                            SlidingMenuActivity.this.selectRibbonMenuItem(itemId);
                            // addFragment may already have closed the menu: toggling would open
                            // it again over the new page.
                            sm.showContent();
                        }
                    }
                    return result;
                }
            });

            // Tapping the menu view always opens the menu; it does not toggle it.
            findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sm.showMenu();
                }
            });
        }
    }

    /**
     * Menu resource id passed to the menu fragment. Each subclass returns its role's menu.
     */
    protected abstract int getMenuItemsId();

    /**
     * Turns a menu item id into a navigation step and returns true when the id was handled. Most
     * ids push a page with addFragment. Subclasses override this method to handle extra ids first
     * and fall back here for the rest.
     */
    protected boolean action(final int itemId) {
        Settings.LoginType loginType = Settings.getLoginType(this);

        boolean result = true;
        switch (itemId) {
            case R.id.ribbon_menu_profil:
                switch (loginType) {
                    case STUDENT_LICENCE:
                    case STUDENT_NON_LICENCE:
                        addFragment(StudentsUNSSHomeFragment.newInstance(this));
                        break;
                    case PROFESSOR:
                        addFragment(TeachersHomeFragment.newInstance(this));
                        break;
                    case PARENT:
                        addFragment(ParentsHomeFragment.newInstance(this));
                        break;
                    // Any other login type has no profile page, so the click is reported as
                    // unhandled.
                    default:
                        result = false;
                        break;
                }
                break;
            case R.id.ribbon_menu_actualities:
                addFragment(ActualitiesFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_i_play:
                // The play entry and the organizer entry build the same places page. They differ
                // only in passing the application context versus the activity.
                addFragment(PlacesFragment.newInstance(getApplicationContext()));
                break;
            case R.id.ribbon_menu_my_badges:
                addFragment(MyBadgesFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_gallery:
                // The gallery opens for the user id stored in settings.
                addFragment(GalleryFragment.newInstance(this, Settings.getCurrentUserId(this)));
                break;
            case R.id.ribbon_menu_push:
                addFragment(NotificationSettingsFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_lol:
                // Lol opens a separate activity instead of a fragment, yet result stays true, so
                // the menu highlight still moves to it.
                startActivity(new Intent(getApplicationContext(), LolActivity.class));
                break;
            case R.id.ribbon_menu_my_fit:
                addFragment(MyFitFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_calendar:
                switch (loginType) {
                    case PARENT:
                        // Parents get the calendar built with false; every other login type gets
                        // true.
                        addFragment(CalendarFragment.newInstance(this, false));
                        break;
                    default:
                        addFragment(CalendarFragment.newInstance(this, true));
                        break;
                }
                break;
            case R.id.ribbon_menu_organizer:
                addFragment(PlacesFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_ambassadeurs:
                addFragment(AmbassadeursFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_facebook:
                addFragment(FacebookFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_twitter:
                addFragment(TwitterFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_news:
                addFragment(NewsFragment.newInstance(this));
                break;
            case R.id.ribbon_menu_motion_tv:
                addFragment(MotionTVFragment.newInstance(getApplicationContext()));
                break;
            case R.id.ribbon_menu_log_out:
                // Logout clears the stored settings, queues the logout request, finishes this
                // activity and opens the portal screen. Result stays true.
                Settings.clearData(this);
                loadRequest(DataService.WORKER_TYPE.USER_LOGOUT, Bundle.EMPTY);
                finish();
                startActivity(IntentActionHelper.getPortalActivityActionIntent(getApplicationContext()));
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware Menu key toggles the sliding menu only when the menu view exists. Any other
        // key, or a layout without that view, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && findViewById(R.id.menu) != null) {
            toggle();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Single listener slot. Setting a new listener replaces the previous one, and null stops the
     * forwarding.
     */
    private OnActivityResultListener mActivityResultListener;

    public void setOnActivityResultListener(
            final OnActivityResultListener activityResultListener) {
        this.mActivityResultListener = activityResultListener;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // The superclass handles the result first. Then the registered listener, if there is one,
        // receives the same request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button toggles the menu. The item is still passed to the superclass, and
            // its return value is used.
            case android.R.id.home:
                toggle();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AVOIR POUR le tracking GOOGLE ANALYTIC <br>
     * gaTrackPage("/HomeScreen") gaTrackPage("/Game/NO") ...
     * 
     * @param pageName
     *            nom de la page a tracker
     */
    public void gaTrackPage(String pageName) {
        // Null names and names of one character or less are ignored. The prefix is the last
        // package segment: package "com.galvimex.andunss" with page "/HomeScreen" tracks
        // "andunss//HomeScreen".
        if (mAppTrack != null && pageName != null && pageName.length() > 1) {
            // Takes the substring after the last dot. For a package name with no dot, lastIndexOf
            // returns -1, so the whole name is used.
            StringBuilder trackPath = new StringBuilder(getPackageName().substring(getPackageName().lastIndexOf('.') + 1));
            trackPath.append("/").append(pageName);
            mAppTrack.trackPageView(trackPath.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the tracker session started in onCreate.
        if (mAppTrack != null)
            mAppTrack.stopSession();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity closes an open menu, so the content is
        // visible.
        if (getSlidingMenu().isMenuShowing()) {
            toggle();
        }
    }

    /**
     * Highlights an item in the menu fragment. It does nothing when menu_frame holds no fragment,
     * as in layouts without the menu view.
     */
    public void selectRibbonMenuItem(int itemId) {
        SlidingExpandableListFragment mFrag = (SlidingExpandableListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.menu_frame);
        if (mFrag != null) {
            mFrag.setCurrentItem(itemId);
        }
    }

    public void setActionBar(View view) {
        final FrameLayout navigationBar = (FrameLayout) findViewById(R.id.navigation_bar);
        // Existing views are always removed, so passing null clears the bar. A new view fills the
        // bar's height and keeps its own width.
        navigationBar.removeAllViews();
        if (view != null) {
            navigationBar.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * For tracking event <br>
     * gaTrackEventPage(getApplicationContext(), mAppTrack, "NetcoSupports", "clear on home", String.valueOf(1))
     * 
     * @param context
     *            a valid context
     * @param mAppTrack
     *            instance of mAppTrack
     * @param pageName
     *            nom de la page contenant l'evenement
     * @param action
     *            titre de l'evenement
     * @param label
     *            description de l'evenement
     */
    public static void gaTrackEventPage(final Context context, GoogleAnalyticsTracker mAppTrack,
            final String pageName, String action, String label) {
        // Uses the same guard as gaTrackPage: a null tracker, a null page name, or a name of one
        // character or less records nothing.
        if (mAppTrack != null && pageName != null && pageName.length() > 1) {
            // Unlike gaTrackPage, the category uses the full package name, for example
            // "com.galvimex.andunss/HomeScreen", and the value is always 0.
            mAppTrack.trackEvent(new StringBuilder(context.getPackageName()).append("/").append(pageName).toString(),
                    action, label, 0);
        }
    }

    // navigation methods

    /**
     * Changes the current page without adding it to the back-stack.
     * 
     * @param fragment
     *            The fragment to show.
     */
    public void startFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();
        // Showing the content after the replace closes the menu if navigation started while it was
        // open.
        getSlidingMenu().showContent();
    }

    /**
     * Adds the fragment to the back-stack and changes the current page.
     * 
     * @param fragment
     *            The fragment to add.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // Adds the entry with a null name. closeFragment pops the most recent entry.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSlidingMenu().showContent();
    }

    /**
     * Displays the given dialog.
     * 
     * @param dialogFragment
     *            The dialogFragment to show.
     */
    public void showDialog(DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    public void closeFragment() {
        // Schedules the pop of the latest back-stack entry, which is the most recent addFragment
        // change. With an empty stack it does nothing.
        getSupportFragmentManager().popBackStack();
    }
}
