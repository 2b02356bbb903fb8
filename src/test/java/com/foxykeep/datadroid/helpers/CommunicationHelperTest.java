/*
 * Checks that three requests with the same user agent, sent through CommunicationHelper's shared
 * instance, reuse one client connection. A local server records each client's source port and
 * echoes the User-Agent header back.
 */
package com.foxykeep.datadroid.helpers;

import static org.junit.Assert.assertEquals;

import com.foxykeep.datadroid.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommunicationHelperTest {

    @Test
    public void callsWithOneUserAgentShareOneConnection() throws Exception {
        final Set<Integer> clientPorts = new HashSet<>();
        HttpServer server = LocalServer.serve(exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            return exchange.getRequestHeaders().getFirst("User-Agent");
        });
        try {
            CommunicationHelper helper = CommunicationHelper.getInstance(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 3; i++) {
                // The body equals the user agent only if the header was sent, so each call also
                // checks it.
                assertEquals("UNSS test", EntityUtils.toString(
                        helper.getUrlContent(LocalServer.url(server, "http"), "UNSS test").getEntity()));
            }
            // A single client port across three requests means the connection was kept alive and
            // reused.
            assertEquals(1, clientPorts.size());
        } finally {
            server.stop(0);
        }
    }
}
