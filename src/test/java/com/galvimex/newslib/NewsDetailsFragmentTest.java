/*
 * Checks NewsDetailsFragment in a bare FragmentActivity: the title it shows from its arguments,
 * the zoom button enlarging the body text, and sharing through a chooser. The shared text starts
 * with the lead-in and the article's words without their HTML tags, ends with the link, and has
 * the subject "UNSS : " plus the title. The static share must also work when there is no text.
 */
package com.galvimex.newslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsFragmentTest {

    @Test
    public void articleZoomsAndShares() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NewsDetailsFragment article = new NewsDetailsFragment();
        Bundle args = new Bundle();
        args.putString(NewsDetailsFragment.NEWS_TITLE, "Cross du district");
        args.putString(NewsDetailsFragment.NEWS_TEXT, "<p>Départ à 14 h.</p>");
        args.putString(NewsDetailsFragment.NEWS_LINK, "http://127.0.0.1/cross");
        article.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, article).commit();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) article.getView().findViewById(R.id.title);
        assertEquals("Cross du district", title.getText().toString());
        TextView text = (TextView) article.getView().findViewById(R.id.description);
        // Zoom plus must raise the body text size above what it was when the page was shown.
        float before = text.getTextSize();
        article.getView().findViewById(R.id.zoom_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getTextSize() > before);

        article.getView().findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser, and the real share intent is wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/cross"));
        // The lead-ins keep their space before the article's words.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("À lire : Départ"));
        assertEquals("UNSS : Cross du district", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // An article without text is shared with its title and link.
        NewsDetailsFragment.share(article, "Finale de hand", null, "http://127.0.0.1/hand");
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/hand"));
    }
}
