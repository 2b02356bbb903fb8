/*
 * Contract for activities that supply an analytics page name, a ribbon menu id and their content
 * view.
 */
package com.galvimex.andunss.activities;

public interface NetcoActivityInterface {
    public String getGoogleAnalyticsPageName();

    public int getRibbonMenuId();

    public void setContentView();
}
