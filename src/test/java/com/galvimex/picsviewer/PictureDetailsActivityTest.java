/*
 * Opens PictureDetailsWithShareActivity on the second of two pictures and checks its pager, its
 * indicators and the text it shares.
 */
package com.galvimex.picsviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailsActivityTest {

    @Test
    public void picturesPageWithTheirIndicatorsAndShare() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Podium", "Départ"));
        // Index 1 opens the second picture, so the pager must start at item 1 with one indicator
        // per URL.
        Intent intent = PictureDetailsWithShareActivity.getIntentShare(RuntimeEnvironment.getApplication(), 1, urls, titles);
        PictureDetailsWithShareActivity pictures = Robolectric.buildActivity(PictureDetailsWithShareActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((RadioGroup) pictures.findViewById(R.id.radioGroup)).getChildCount());

        pictures.findViewById(R.id.share).performClick();
        Intent share = shadowOf(pictures).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the pic_viewer_share_image string formatted with the title and URL of
        // the picture shown, here those at index 1.
        assertEquals(pictures.getString(R.string.pic_viewer_share_image, "Départ", "http://127.0.0.1:1/b.png"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
