/*
 * Checks that the HTTPS helper trusts a server whose certificate is in the key store it reads as a
 * raw resource, and refuses a server with any other certificate. keyStore runs keytool to make a
 * PKCS12 store in the temporary folder. server wraps such a store in a TLS HttpsServer on a free
 * loopback port that answers one fixed JSON body. The test swaps in Resources that open the first
 * store for the KEY_STORE id, calls one server of each kind through the helper, and always stops
 * both servers in finally.
 */
package com.foxykeep.datadroid.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.foxykeep.datadroid.LocalServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.http.util.EntityUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HttpsCommunicationHelperTest {

    /**
     * Only a resource id for the overridden openRawResource to check; any int works as long as the
     * helper is given the same value.
     */
    private static final int KEY_STORE = 1;
    /**
     * The same password opens each generated store and the key inside it, on the server side and
     * in the helper.
     */
    private static final String PASSWORD = "secret";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private File keyStore(String name) throws Exception {
        // The file sits in the rule's folder, so JUnit deletes it after the test.
        File file = new File(folder.getRoot(), name + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", name, "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD).inheritIO().start();
        // A non-zero exit means no usable store, so the test stops here rather than failing later
        // at load.
        assertEquals(0, keytool.waitFor());
        return file;
    }

    private HttpsServer server(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        // The key manager hands the server the private key; keytool's PKCS12 stores use the store
        // password for the key too, so the same password is passed again.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No trust managers are given, so the server asks no certificate of the client.
        ssl.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, so both servers can run at once; backlog 0
        // leaves the queue length to the system.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return LocalServer.serve(server, exchange -> "{\"title\":\"Cross UNSS\"}");
    }

    @Test
    public void trustsTheServerOfTheShippedKeyStoreOnly() throws Exception {
        File shipped = keyStore("unss");
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // The app would ship the key store as a raw resource; here the resource reads the file.
        Resources resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Fails the test if the helper asks for any id other than the one it was passed.
                assertEquals(KEY_STORE, id);
                try {
                    // A new stream on every call, so the helper may open the resource more than
                    // once.
                    return new FileInputStream(shipped);
                } catch (IOException e) {
                    // NotFoundException is unchecked, so the IOException is rethrown without
                    // changing the method's signature.
                    throw new NotFoundException(e.getMessage());
                }
            }
        };
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        HttpsServer trusted = server(shipped);
        // This store has its own self-signed key, which the shipped store does not contain.
        HttpsServer other = server(keyStore("other"));
        try {
            HttpsCommunicationHelper helper = HttpsCommunicationHelper.getInstance(context);
            String url = LocalServer.url(trusted, "https");
            assertEquals("{\"title\":\"Cross UNSS\"}",
                    EntityUtils.toString(helper.getUrlContent(url, KEY_STORE, context, PASSWORD).getEntity()));
            try {
                // The helper is expected to throw ApiException here; a normal return means the
                // other server's certificate was accepted.
                helper.getUrlContent(LocalServer.url(other, "https"), KEY_STORE, context, PASSWORD);
                fail("a server outside the key store was trusted");
            } catch (CommunicationHelper.ApiException expected) {
            }
        } finally {
            trusted.stop(0);
            other.stop(0);
        }
    }
}
