/*
 * Checks the web-based news views. WebNewsAdapter must build each page's HTML as the bold title,
 * two line breaks, then the article body. WebNewsWithTextSizeFragment must change the WebView's
 * text zoom and store the size, share with the "UNSS : " subject, and still claim a link no app
 * can open.
 */
package com.galvimex.newslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebNewsTest {

    @Test
    public void eachPageShowsItsArticle() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id because its adapter puts page fragments into it through the
        // fragment manager.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // Two titles and two bodies; both null arguments are left empty.
        pager.setAdapter(new WebNewsAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("Cross du district", "Finale de hand")), null,
                new ArrayList<>(Arrays.asList("<p>Départ à 14 h.</p>", "<p>Au gymnase.</p>")), null));
        // Showing page 1 also creates page 0 as its neighbour, so both articles must be among the
        // loaded pages.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager holds the current page and its neighbour, in no set order.
        String pages = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView page = (WebView) pager.getChildAt(i).findViewById(R.id.webview);
            pages += shadowOf(page).getLastLoadDataWithBaseURL().data;
        }
        assertTrue(pages.contains("<B>Finale de hand</B><BR/><BR/><p>Au gymnase.</p>"));
        assertTrue(pages.contains("<B>Cross du district</B><BR/><BR/><p>Départ à 14 h.</p>"));
    }

    @Test
    public void theTextGrowsAndShrinksItsSizeIsKeptAndTheArticleIsShared() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WebNewsWithTextSizeFragment article = new WebNewsWithTextSizeFragment();
        Bundle args = new Bundle();
        args.putString(WebNewsWithTextSizeFragment.NEWS_TITLE, "Cross du district");
        args.putString(WebNewsWithTextSizeFragment.NEWS_TEXT, "<p>Départ à 14 h.</p>");
        article.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, article).commit();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) article.getView().findViewById(R.id.webview);
        // The WebView's zoom before any change is the reference for the checks below.
        int before = page.getSettings().getTextZoom();

        article.getView().findViewById(R.id.zoom_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom plus must raise the text zoom and store a positive size through PrefsHelper; zoom
        // moins must bring it back to the starting value.
        assertTrue(page.getSettings().getTextZoom() > before);
        assertTrue(PrefsHelper.getTextSize(activity) > 0);

        article.getView().findViewById(R.id.zoom_moins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, page.getSettings().getTextZoom());

        article.getView().findViewById(R.id.share_btn).performClick();
        android.content.Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("UNSS : Cross du district", share.getStringExtra(android.content.Intent.EXTRA_SUBJECT));

        // A link that no installed app opens is left.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0102030405"));
    }
}
