/*
 * Shortens an address under the base URL of StubServerHelper's server through Bitly, configured by
 * R.array.bitly. It then checks that the short address, which lies under /s/ on the same server,
 * answers with a 301 whose Location is the long address.
 */
package com.zalvetia.android.social.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BitlyTest {

    @Test
    public void shortAddressLeadsToTheLongOne() throws Exception {
        String base = StubServerHelper.start();
        String longUrl = base + "/guides/licencies.html";
        String shortUrl = Bitly.shorten(RuntimeEnvironment.getApplication(), R.array.bitly, longUrl);
        assertTrue(shortUrl.startsWith(base + "/s/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(shortUrl).openConnection();
        // Without this, the connection would follow the 301 and the redirect status and its
        // Location could not be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(301, connection.getResponseCode());
        assertEquals(longUrl, connection.getHeaderField("Location"));
    }
}
