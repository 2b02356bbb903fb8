/*
 * Stand-in for Jeremy Feinstein's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no
 * registry serves, written for this project from its callers: a menu view behind the content
 * view; showing the menu slides the content aside by the menu's width. No drag gestures.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowDrawable;
    private int shadowWidth;
    private float behindScrollScale;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(View.INVISIBLE);
    }

    /** The view shown behind the content: the menu. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content view, above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        ViewGroup.LayoutParams params = behind.getLayoutParams();
        params.width = behindWidth;
        behind.setLayoutParams(params);
    }

    /** How much of the content stays in sight while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setTouchModeAbove(int mode) {
        // Stored only: no gesture opens or closes the menu in any mode, unlike the real
        // SlidingMenu.
        touchModeAbove = mode;
    }

    public void setShadowDrawable(int resId) {
        // This and the next two values are stored and never used, where the real menu draws a
        // shadow and scrolls the menu by the scale.
        shadowDrawable = resId;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        behind.bringToFront();
        int width = behindWidth > 0 ? behindWidth : getWidth() - behindOffset;
        // The content moves at once, with no slide animation as in the real menu.
        above.setTranslationX(width);
    }

    public void showContent() {
        menuShowing = false;
        behind.setVisibility(View.INVISIBLE);
        above.bringToFront();
        above.setTranslationX(0);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
