/*
 * Puts the screen's layout inside a SlidingMenu, with a second layout behind it as the menu. Every
 * int setContentView goes through getSlidingMenu, so even NetcoActivity's own layout from onCreate
 * becomes the menu's content. It also sends requests through a DataRequestListener whose answers
 * all land in empty callbacks. The listener is detached in onDestroy.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.view.View;

import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;
import com.galvimex.andunss.data.DataService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A screen whose content slides aside to show a menu behind it. It also sends requests whose
 * answers it does not need (the logout).
 */
public class SlidingFragmentActivity extends NetcoActivity implements DataRequestInterface {
    private SlidingMenu mSlidingMenu;
    private DataRequestListener mRequestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists during the rest of the activity's
        // creation.
        mRequestListener = new DataRequestListener(this, savedInstanceState, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestListener.onPause();
    }

    public SlidingMenu getSlidingMenu() {
        // The first call creates the menu and installs it as the activity's real content view,
        // through the View overload. Later layouts go inside it.
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
            super.setContentView(mSlidingMenu);
        }
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Called from NetcoActivity.onCreate, this builds the menu on demand and places its layout
        // as the sliding content.
        getSlidingMenu().setContent(View.inflate(this, layoutResID, null));
    }

    public void setBehindContentView(int layoutResID) {
        // Must come after onCreate if the content is to be NetcoActivity's layout, since either
        // call creates the menu first.
        getSlidingMenu().setMenu(View.inflate(this, layoutResID, null));
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    public void loadRequest(DataService.WORKER_TYPE workerType, Bundle params) {
        // The enum's ordinal is the int worker type; neither the database cache nor soft memory is
        // used, and the answer goes to the empty callbacks below.
        mRequestListener.loadRequest(workerType.ordinal(), params, false, false);
    }

    @Override
    public void onRequestFinishedSuccess(int workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(int workerType, Bundle payload) {
    }

    @Override
    public void onCacheRequestFinishedSuccess(int workerType, Bundle payload) {
    }

    @Override
    public boolean saveInSoftMemoryRequest(int workerType) {
        return false;
    }
}
